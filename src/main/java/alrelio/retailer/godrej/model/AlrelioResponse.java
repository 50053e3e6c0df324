package alrelio.retailer.godrej.model;

/**
 * Class for handling response data from the api
 * @param <T> data model
 */
public class AlrelioResponse<T> {
    /**
     * Defaults to success with an empty message. data stays null unless filled.
     */
    private String msg = "";
    private boolean success = true;
    private T data;

    public boolean isSuccess() {
        return success;
    }

    public String getMsg() {
        return msg;
    }

    public T getData() {
        return data;
    }



}
