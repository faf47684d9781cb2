package ru.norrilia.app.korablikandroid.data.response;

/**
 * Filled only by StringConverter: the result as a string and the error as raw JSON text.
 */
public class StringResponse {
    private String result;
    /**
     * Raw JSON text that is not parsed here; the reader parses it.
     */
    private String error;

    public void setResult(String result) {
        this.result = result;
    }

    public void setError(String error) {
        this.error = error;
    }
}
