// Stand-in for the app's servers (stubs/server), which can't be had.
package stub.server;

/**
 * A user account, seeded from data.json ("users"). Orders and money movements are the account
 * area's, and every figure the app shows is computed from them.
 */
public class User {

	/** Login name. */
	public String phone;
	public String password;
	public String name;
	public String custId;
	/** Account opened (实名开户). */
	public boolean auth;
	public boolean boundCard;
	public String level = "";
	/** Gold beans (金豆). */
	public int beans;
	public int unreadMessages;
	public boolean signedToday;
	/** Experience money state as the app shows it (去体验, 未到期, 已发放...), "" for none. */
	public String experienceHintMsg = "";
	public String experienceProfitMsg = "";
	public String experienceAlertMsg = "";
}
