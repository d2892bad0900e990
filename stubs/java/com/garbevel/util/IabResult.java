/* Stand-in for the billing client's result (see IabHelper): a response code and a message. */
package com.garbevel.util;

public class IabResult
{
    public static final int OK = 0;
    public static final int ERROR = 6;

    private final int mResponse;
    private final String mMessage;

    public IabResult(int response, String message) {
        mResponse = response;
        mMessage = message;
    }

    public boolean isSuccess() {
        return mResponse == OK;
    }

    public boolean isFailure() {
        return !isSuccess();
    }

    @Override
    public String toString() {
        return mMessage + " (response " + mResponse + ")";
    }
}
