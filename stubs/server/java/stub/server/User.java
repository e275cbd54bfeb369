// Stand-in for the app's servers (stubs/server), which can't be had.
package stub.server;

import java.math.BigDecimal;

/**
 * A user account, seeded from data.json ("users").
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
	public BigDecimal balance = BigDecimal.ZERO;
	/** Gold beans (金豆). */
	public int beans;
	/** Principal now invested. */
	public BigDecimal investment = BigDecimal.ZERO;
	public BigDecimal totalEarning = BigDecimal.ZERO;
	public BigDecimal totalNetEarning = BigDecimal.ZERO;
	public BigDecimal planEarning = BigDecimal.ZERO;
	public BigDecimal planNetEarning = BigDecimal.ZERO;
	public int coupons;
	public int waitRepayment;
	public int transferableCnt;
	public int referCnt;
	public int unreadMessages;
	public boolean signedToday;
	public int bills;
	public int gifts;
	/** Experience money state as the app shows it (去体验, 未到期, 已发放...), "" for none. */
	public String experienceHintMsg = "";
	public String experienceProfitMsg = "";
	public String experienceAlertMsg = "";
}
