/*
 * Holds app-wide mutable state and constants: a log switch, the screen width, the no-network
 * response code, the server's base address, integer ids that tag each request kind, and the
 * relative paths of the server's endpoints. The getURL methods join the base address and a path by
 * plain concatenation, so paths carry no leading slash and the base ends in "/". AppTest points
 * fixedtDomain2 at its own server before each test, so every address built afterwards goes there.
 */
package ll.formwork.util;

/**
 * Shared state, request ids and the server's paths.
 */
public class Static {

	/**
	 * Mutable switch; AppTest resets it to false before each test.
	 */
	public static boolean isLog = false;

	/** Screen width in pixels, set by BaseActivity. */
	public static int windos_With_ = 0;

	/** Response code of a request that could not go out for want of a network. */
	public static final int NETWORK_ERR = 600;

	/**
	 * The server's address, ending in "/": the system property yqjf.server, else this machine.
	 * Every address below is built on it.
	 */
	public static String fixedtDomain2 = System.getProperty("yqjf.server", "http://localhost:8080/");

	// request ids
	public static final int LOGINID = 1;
	/**
	 * Ids run consecutively from 1 to 29, one per request kind; most pair with a path constant of
	 * a similar name, for example getPrice with urlgetPrice and LOGINID with urlStringLog.
	 */
	public static final int UPDATE = 2;
	public static final int appnewsdata = 3;
	public static final int appservicedata = 4;
	public static final int cancelInvoice = 5;
	public static final int cancelMyOrder = 6;
	public static final int getByDay = 7;
	public static final int getDayList = 8;
	public static final int getList = 9;
	public static final int getMyOrder = 10;
	public static final int getPrice = 11;
	public static final int getpingjia = 12;
	public static final int login_out = 13;
	public static final int orderInvoice = 14;
	public static final int orderlist = 15;
	public static final int otherProjectList = 16;
	public static final int read = 17;
	public static final int resetPwd = 18;
	public static final int save = 19;
	public static final int saveOrder = 20;
	/**
	 * saveOrder1 has no path constant of its own below.
	 */
	public static final int saveOrder1 = 21;
	public static final int sendCheckCode = 22;
	public static final int sendEmail = 23;
	public static final int toComment = 24;
	public static final int toInvoice = 25;
	public static final int toViewInvoice = 26;
	public static final int unreadCount = 27;
	public static final int updateInfo = 28;
	public static final int verifyVcode = 29;

	// paths
	public static final String urlStringLog = "app_interface/member/login";
	public static final String urlverifyVcode = "app_interface/member/register";
	public static final String urlsendCheckCode = "app_interface/member/sendCheckCode";
	public static final String urlresetPwd = "app_interface/member/resetPwd";
	public static final String urlupdateInfo = "app_interface/member/updateInfo";
	public static final String urllogin_out = "app_interface/member/logout";
	public static final String urlunreadCount = "app_interface/message/unreadCount";
	public static final String urlgetList = "app_interface/message/getList";
	public static final String urlread = "app_interface/message/read";
	public static final String urlStringUpdate = "app_interface/version/update";
	public static final String urlorderlist = "app_interface/order/list";
	public static final String urlcancelMyOrder = "app_interface/order/cancel";
	public static final String urlgetMyOrder = "app_interface/order/detail";
	public static final String urlsaveOrder = "app_interface/order/save";
	public static final String urlotherProjectList = "app_interface/order/otherProjectList";
	public static final String urlgetPrice = "app_interface/order/getPrice";
	public static final String urlgetDayList = "app_interface/order/getDayList";
	public static final String urlgetByDay = "app_interface/order/getByDay";
	public static final String urltoComment = "app_interface/comment/toComment";
	public static final String urlsave = "app_interface/comment/save";
	public static final String urlgetpingjia = "app_interface/comment/get";
	public static final String urltoInvoice = "app_interface/invoice/toInvoice";
	public static final String urlorderInvoice = "app_interface/invoice/orderInvoice";
	public static final String urltoViewInvoice = "app_interface/invoice/view";
	public static final String urlsendEmail = "app_interface/invoice/sendEmail";
	public static final String urlcancelInvoice = "app_interface/invoice/cancel";
	public static final String urlappnewsdata = "app_interface/home/news";
	public static final String urlappservicedata = "app_interface/home/service";
	/**
	 * A page rather than an API call; getURLRegis builds its address the same way as the others.
	 */
	public static final String urlregservice = "app_interface/apppage/reg_service.html";

	/** Address of an API path. */
	public static String getURL(String path) {
		// fixedtDomain2 is read at call time, so a new base address applies to every address built
		// after it changes.
		return fixedtDomain2 + path;
	}

	/** Address of a home image list. */
	public static String getImgUrl(String path) {
		// Gives exactly what getURL gives for the same path.
		return getURL(path);
	}

	/** Address of a page. */
	public static String getURLRegis(String path) {
		return getURL(path);
	}
}
