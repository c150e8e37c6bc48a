/*
 * Checked exception that can be created with or without a message.
 */
package talvator.OSPPRE;

public class ProcessingException extends Exception {
    public ProcessingException() {  }
    public ProcessingException(String message) {
        super(message);
    }
}
