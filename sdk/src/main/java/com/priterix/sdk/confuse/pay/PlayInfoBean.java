/*
 * A mutable holder for an order's eleven string fields: amount, order numbers, name, extras, role
 * and server. PayDialog copies money, orderNoM, orderName and the role and server fields into its
 * success Bundle, while orderNo, orderExt and orderExtM are only held, printed and copied. copy
 * transfers every field from one instance to another.
 */
package com.priterix.sdk.confuse.pay;

/**
 * 支付信息
 */
public class PlayInfoBean {
	/**
	 * Every field starts null, and no setter checks its value, so any of them can be null when
	 * read.
	 */
	private String money;
	private String orderNo;
	private String orderNoM;
	private String orderName;
	private String orderExt;
	private String orderExtM;
	private String roleId;
	private String roleName;
	private String roleLevel;
	private String serverId;
	private String serverName;
	
	
	public PlayInfoBean() {
		super();
	}
	public String getMoney() {
		return money;
	}
	public String getOrderExt() {
		return orderExt;
	}
	public String getOrderExtM() {
		return orderExtM;
	}
	
	public String getOrderName() {
		return orderName;
	}
	public String getOrderNo() {
		return orderNo;
	}
	public String getOrderNoM() {
		return orderNoM;
	}
	public String getRoleId() {
		return roleId;
	}
	public String getRoleLevel() {
		return roleLevel;
	}
	public String getRoleName() {
		return roleName;
	}
	public String getServerId() {
		return serverId;
	}
	public String getServerName() {
		return serverName;
	}
	@Override
	public String toString() {
		// The labels use snake_case, which matches the Bundle keys PayDialog uses for the fields
		// it reports.
		return "PlayInfoBean [money=" + money + ", order_no=" + orderNo + ", order_no_m=" + orderNoM + ", order_name=" + orderName + 
				", order_ext=" + orderExt + ", order_ext_m=" + orderExtM
				+ ", role_id=" + roleId + ", role_name=" + roleName + ", role_level=" + roleLevel + 
				", server_id=" + serverId + ", server_name="+ serverName + "]";
	}
	public void setMoney(String money) {
		this.money = money;
	}
	public void setOrderExt(String orderExt) {
		this.orderExt = orderExt;
	}
	public void setOrderExtM(String orderExtM) {
		this.orderExtM = orderExtM;
	}
	public void setOrderName(String orderName) {
		this.orderName = orderName;
	}
	public void setOrderNo(String orderNo) {
		this.orderNo = orderNo;
	}
	public void setOrderNoM(String orderNoM) {
		this.orderNoM = orderNoM;
	}
	public void setRoleId(String roleId) {
		this.roleId = roleId;
	}
	public void setRoleLevel(String roleLevel) {
		this.roleLevel = roleLevel;
	}
	public void setRoleName(String roleName) {
		this.roleName = roleName;
	}
	public void setServerId(String serverId) {
		this.serverId = serverId;
	}
	public void setServerName(String serverName) {
		this.serverName = serverName;
	}
	
	/**
	 * Both arguments must be non-null. All eleven fields of the target are overwritten, including
	 * with nulls from the source. Both objects then refer to the same String instances.
	 */
	public static void copy(PlayInfoBean playInfo, PlayInfoBean source){
		playInfo.setMoney(source.getMoney());
		playInfo.setOrderExt(source.getOrderExt());
		playInfo.setOrderExtM(source.getOrderExtM());
		playInfo.setOrderName(source.getOrderName());
		playInfo.setOrderNo(source.getOrderNo());
		playInfo.setOrderNoM(source.getOrderNoM());
		playInfo.setRoleId(source.getRoleId());
		playInfo.setRoleLevel(source.getRoleLevel());
		playInfo.setRoleName(source.getRoleName());
		playInfo.setServerId(source.getServerId());
		playInfo.setServerName(source.getServerName());
	}
	
}
