/*
 * Base for server replies: success says whether the call worked, and message is the text the
 * screens show as a toast in both cases.
 */
package cn.ralvotix.dazahui.bean;

/**
 * 服务器返回结果：是否成功和提示消息
 */
public class Result {
    private boolean success;
    private String message;

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
