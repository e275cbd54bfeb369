// Stand-in for the app's servers (stubs/server), which can't be had.
package stub.server;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;

/**
 * A product, seeded from data.json ("products").
 */
public class Product {

	public static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

	public String id;
	public String title;
	/** Product kind; "8" is the zzy kind. */
	public String ptdiv;
	/** zzy only: "0" transfer product, "1" regular. */
	public String zzyType;
	/** Tag: "0" none, "1" 活动, "2" 微分, "3" 新手, "4" 节日. */
	public String type = "0";
	public String rate;
	public String maxRate;
	public String subRate = "0.00";
	public String days;
	public String unit;
	public String bank;
	public String guaranteeType;
	public BigDecimal issueAmount = BigDecimal.ZERO;
	public BigDecimal restAmount = BigDecimal.ZERO;
	/** "yyyy-MM-dd HH:mm:ss"; selling starts then. */
	public String startTime;
	public String endTime;
	public String transferCycleDaysImgApp;
	public String productIconImgForApp;
	public String recommendIconApp;
	public String tailedMarkMemo;
	/** Transfer products: the product they came from. */
	public String originProductId;

	public boolean isZzy() {
		return "8".equals(ptdiv);
	}

	/** "2" not on sale yet, "8" sold out, "1" on sale. */
	public String sellingFlag() {
		if (startTime != null && LocalDateTime.parse(startTime, TIME).isAfter(LocalDateTime.now())) {
			return "2";
		}
		return restAmount.signum() <= 0 ? "8" : "1";
	}

	/** Sold share in whole percent. */
	public String progress() {
		if (issueAmount.signum() <= 0) {
			return "0";
		}
		return issueAmount.subtract(restAmount).multiply(BigDecimal.valueOf(100))
				.divide(issueAmount, 0, RoundingMode.DOWN).toPlainString();
	}
}
