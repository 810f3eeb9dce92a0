package ll.formwork.interfaces;

/**
 * Callback of a screen that sends requests through the LLAsy tasks.
 */
public interface Qry {

	void doQuery();

	/**
	 * Called once when a request starts and once when its answer arrives.
	 */
	void showSuggestMsg();

	void isSucceed(boolean isSucceed);

	/**
	 * @param id the request id given to HttpQry
	 * @param object the parsed Commonality, or null
	 */
	void showResult(int id, Object object);
}
