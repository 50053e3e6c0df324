/*
 * A full-screen barcode scanner that hands the code it reads back to the screen that started it.
 * The camera runs only between onResume and onPause. Each decoded result is shown in a toast, then
 * put in the BarcodeNumber and Barcode extras of the reply before the activity finishes.
 */
package alrelio.retailer.godrej.utils;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.google.zxing.Result;

import me.dm7.barcodescanner.zxing.ZXingScannerView;

import alrelio.retailer.godrej.base.BaseActivity;

public class ScannerActivity extends BaseActivity implements ZXingScannerView.ResultHandler {

    private ZXingScannerView scannerView;
    /**
     * Read from the RequestCode extra in onCreate, 0 when absent, and sent back as the result code
     * in returnBarcodeResult.
     */
    private int requestCode =0;


    @Override
    protected void onCreate(Bundle state) {
        super.onCreate(state);
        scannerView = new ZXingScannerView(this);
        setContentView(scannerView);
        requestCode = getIntent().getIntExtra("RequestCode",0);

    }

    @Override
    public void onPause() {
        super.onPause();
        scannerView.stopCamera();
    }

    @Override
    public void onResume() {
        super.onResume();
        scannerView.setResultHandler(this);
        scannerView.startCamera();
    }

    @Override
    public void handleResult(Result result) {
        final String myResult = result.getText();
        Toast.makeText(activityContext, "Number - " +  myResult + "\n" + "Barcode - "
                + result.getBarcodeFormat().toString()       , Toast.LENGTH_SHORT).show();
        returnBarcodeResult(result);
        scannerView.resumeCameraPreview(this);
    }

    public void returnBarcodeResult(Result result)
    {
        Intent intent = new Intent();
        intent.putExtra("BarcodeNumber", result.getText() );
        intent.putExtra("Barcode", result.getBarcodeFormat().toString());
        setResult(requestCode, intent);
        finish();
    }
}
