/*
 * Declares an empty class with no fields or methods.
 */
package six.five.com.mylibrary.util;

public class BaseUtil {

}
