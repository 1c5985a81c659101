/*
 * Carries one asynchronous result: a value, or an error code and message.
 */
package location;

public interface ResultCallback<T> {
    void onSuccess(T t);
    void onError(int code, String message);
}
