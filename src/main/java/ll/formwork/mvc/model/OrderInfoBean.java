package ll.formwork.mvc.model;

/**
 * The user that an order sent with a login returns, the same fields as a login's.
 */
public class OrderInfoBean extends LoginReturn {
}
