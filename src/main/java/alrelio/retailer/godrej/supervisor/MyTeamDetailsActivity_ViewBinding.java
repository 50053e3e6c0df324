/*
 * Wires the team screen's title, counts, list and empty text to its fields by id and clears them
 * again. The constructor finds each required view and casts it, failing if one is absent. unbind
 * nulls the same five fields and throws if it is called twice.
 */
package alrelio.retailer.godrej.supervisor;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import alrelio.retailer.godrej.R;

public class MyTeamDetailsActivity_ViewBinding implements Unbinder {
    private MyTeamDetailsActivity target;

    public MyTeamDetailsActivity_ViewBinding(MyTeamDetailsActivity target, View source) {
        this.target = target;

        target.tvToolBarTitle = Utils.findRequiredViewAsType(source, R.id.tvToolBarTitle, "field 'tvToolBarTitle'", TextView.class);
        target.tvMembersCount = Utils.findRequiredViewAsType(source, R.id.tvMembersCount, "field 'tvMembersCount'", TextView.class);
        target.tvAttendanceCount = Utils.findRequiredViewAsType(source, R.id.tvAttendanceCount, "field 'tvAttendanceCount'", TextView.class);
        target.rvMyTeam = Utils.findRequiredViewAsType(source, R.id.rvMyTeam, "field 'rvMyTeam'", RecyclerView.class);
        target.tvNoTeam = Utils.findRequiredViewAsType(source, R.id.tvNoTeam, "field 'tvNoTeam'", TextView.class);
    }

    @Override
    public void unbind() {
        MyTeamDetailsActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // The target is cleared first, so a repeat call fails at the check above instead of
        // writing to a destroyed activity.
        this.target = null;

        target.tvToolBarTitle = null;
        target.tvMembersCount = null;
        target.tvAttendanceCount = null;
        target.rvMyTeam = null;
        target.tvNoTeam = null;
    }
}
