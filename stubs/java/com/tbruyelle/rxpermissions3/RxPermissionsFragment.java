// Part of the stand-in for RxPermissions: a fragment without a view that asks the platform for
// permissions and runs the waiting step when the answer comes back.
package com.tbruyelle.rxpermissions3;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import java.util.HashMap;
import java.util.Map;

public class RxPermissionsFragment extends Fragment {

    private final Map<Integer, Runnable> waiting = new HashMap<>();
    private int lastRequestCode;

    void request(String[] permissions, Runnable onAnswer) {
        lastRequestCode = lastRequestCode % 0xffff + 1;
        waiting.put(lastRequestCode, onAnswer);
        requestPermissions(permissions, lastRequestCode);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        Runnable onAnswer = waiting.remove(requestCode);
        if (onAnswer != null) {
            onAnswer.run();
        }
    }
}
