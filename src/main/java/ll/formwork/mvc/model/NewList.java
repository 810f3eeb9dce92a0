package ll.formwork.mvc.model;

import java.io.Serializable;

/**
 * A news entry.
 */
public class NewList implements Serializable {
}
