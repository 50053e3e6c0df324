/*
 * Holds one process-wide pair of issue lists, created on the first getInstance call, which callers
 * read and change in place through the returned references.
 */
package alrelio.retailer.godrej.base;

import java.util.ArrayList;

import alrelio.retailer.godrej.model.responseEr.Issues;

public class Alrelio {

    private static Alrelio instance;
    private ArrayList<Issues> issues = new ArrayList<>();
    private ArrayList<Issues> selectedIssues = new ArrayList<>();

    public static Alrelio getInstance() {
        if (instance == null) {
            instance = new Alrelio();
        }
        return instance;
    }

    /**
     * Empties the lists in place, so references callers already hold see them empty too.
     */
    public void clearIssues() {
        this.issues.clear();
        this.selectedIssues.clear();
    }


    public void addIssue(Issues issue) {

    }

    public ArrayList<Issues> getSelectedIssues() {
        return selectedIssues;
    }

    public ArrayList<Issues> getIssues() {
        return issues;
    }

    /**
     * Replaces the reference, so lists fetched earlier no longer track the selection.
     */
    public void setSelectedIssues(ArrayList<Issues> selectedIssues) {
        this.selectedIssues = selectedIssues;
    }
}
