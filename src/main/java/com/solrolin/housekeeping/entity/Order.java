/*
 * Holds one order whose JSON keys are mapped with Gson's SerializedName, where most server fields
 * arrive as small objects carrying a single Value and are kept as instances of the nested wrapper
 * classes. Several getters fall back to those wrappers when a plain field is unset:
 * getOrder_number uses Hao, getAddress uses the Address object, and getTime builds a label from
 * StartTime and EndTime. getHour, getTime and getAddDate all cut hh:mm out of strings shaped as a
 * date, a T, then hh:mm:ss, so the matching wrappers must be filled before these run. The wrappers
 * are non-static inner classes, so creating one directly needs an existing Order, as in order.new
 * StartTime().
 */
package com.solrolin.housekeeping.entity;

import android.util.Log;

import com.google.gson.annotations.SerializedName;
import com.solrolin.housekeeping.util.TimeUtil;

import java.io.Serializable;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * Order and every nested wrapper implement Serializable, because serializing an Order also writes
 * each wrapper it references and would fail on any that were not serializable.
 */
@SuppressWarnings("serial")
public class Order implements Serializable {
	/**
	 * Plain address string; while it is null, getAddress falls back to the wrapper read from the
	 * JSON key Address.
	 */
	private String address;// 地址
	/** 订单总额 */
	private String TotalMoney;

	public String getTotalMoney() {
		return TotalMoney;
	}

	public void setTotalMoney(String totalMoney) {
		TotalMoney = totalMoney;
	}

	/** 订单货号 */
	@SerializedName(value = "hao")
	private String num;

	/**
	 * num is filled from the lowercase JSON key hao, which Gson keeps apart from the Hao wrapper
	 * read from the key Hao because key matching is case-sensitive.
	 */
	public String getNum() {
		return num;
	}

	/** 加时总额 */
	private OrderAddMoney OrderAddMoney;

	public OrderAddMoney getOrderAddMoney() {
		return OrderAddMoney;
	}

	public void setOrderAddMoney(OrderAddMoney orderAddMoney) {
		OrderAddMoney = orderAddMoney;
	}

	public OrderAddHour getOrderAddHour() {
		return OrderAddHour;
	}

	public void setOrderAddHour(OrderAddHour orderAddHour) {
		OrderAddHour = orderAddHour;
	}

	public OrderAddYouHuiMoney getOrderAddYouHuiMoney() {
		return OrderAddYouHuiMoney;
	}

	public void setOrderAddYouHuiMoney(
			OrderAddYouHuiMoney orderAddYouHuiMoney) {
		OrderAddYouHuiMoney = orderAddYouHuiMoney;
	}

	public void setNum(String num) {
		this.num = num;
	}

	/** 状态信息 */
	private String StateInfo;

	public String getStateInfo() {
		return StateInfo;
	}

	public void setStateInfo(String stateInfo) {
		StateInfo = stateInfo;
	}

	private ReviewState ReviewState;

	public ReviewState getReviewState() {
		return ReviewState;
	}

	public void setReviewState(ReviewState reviewState) {
		ReviewState = reviewState;
	}

	/**
	 * Takes the text after the T minus its last three characters from both times, so a value
	 * ending in T09:30:00 gives 09:30 and one ending in T12:00:00 gives 12:00, then hands the pair
	 * to TimeUtil.getTimeDifference. Both StartTime and EndTime must be set, and the seconds part
	 * is assumed to be exactly three characters long.
	 */
	public double getHour() {
		String star = StartTime.getValue().substring(
				StartTime.getValue().indexOf("T") + 1,
				StartTime.getValue().length() - 3);
		String end = EndTime.getValue().substring(
				EndTime.getValue().indexOf("T") + 1,
				EndTime.getValue().length() - 3);
		return TimeUtil.getTimeDifference(star, end);
	}

	public com.solrolin.housekeeping.entity.Order.IsOrderAdd getIsOrderAdd() {
		return IsOrderAdd;
	}

	public void setIsOrderAdd(
			com.solrolin.housekeeping.entity.Order.IsOrderAdd isOrderAdd) {
		IsOrderAdd = isOrderAdd;
	}

	public OrderAddStartTime getOrderAddStartTime() {
		return OrderAddStartTime;
	}

	public void setOrderAddStartTime(OrderAddStartTime orderAddStartTime) {
		OrderAddStartTime = orderAddStartTime;
	}

	public OrderAddEndTime getOrderAddEndTime() {
		return OrderAddEndTime;
	}

	public void setOrderAddEndTime(OrderAddEndTime orderAddEndTime) {
		OrderAddEndTime = orderAddEndTime;
	}

	// 加时判断变量
	private IsOrderAdd IsOrderAdd;

	public void setHour(double hour) {
		this.hour = hour;
	}

	private String remark;

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	private OrderAddStartTime OrderAddStartTime;
	private OrderAddEndTime OrderAddEndTime;
	private OrderAddHour OrderAddHour;
	private OrderAddYouHuiMoney OrderAddYouHuiMoney;

	private double hour;
	private String order_number;
	private int order_type;

	public int getOrder_type() {
		return order_type;
	}

	public void setOrder_type(int order_type) {
		this.order_type = order_type;
	}

	public String getOrder_number() {
		// Falls back to the Hao wrapper's value when no order number was set directly, so Hao must
		// be present in that case.
		return order_number == null ? getHao().getValue() : order_number;
	}

	/** 加时订单后加密ID */
	private String orderAddEnCrypId;

	public String getOrderAddEnCrypId() {
		return orderAddEnCrypId;
	}

	public void setOrderAddEnCrypId(String orderAddEnCrypId) {
		this.orderAddEnCrypId = orderAddEnCrypId;
	}

	public void setOrder_number(String order_number) {
		this.order_number = order_number;
	}

	private String time;

	public String getTime() {
		// A time given through setTime wins; otherwise the label is rebuilt from StartTime and
		// EndTime by getDate on every call.
		return time == null ? getDate() : time;
	}

	/**
	 * Builds the date part, the weekday in brackets and the start-end range, for example
	 * date(周二)09:30-12:00 for a Tuesday. The date part is everything before the T, so a value with
	 * no T makes substring(0, -1) throw. If that part does not parse as yyyy-MM-dd, the exception
	 * is printed and only the bare date part is returned, without weekday or times.
	 */
	private String getDate() {
		String date = StartTime.getValue().substring(0,
				StartTime.getValue().indexOf("T"));
		String star = StartTime.getValue().substring(
				StartTime.getValue().indexOf("T") + 1,
				StartTime.getValue().length() - 3);
		String end = EndTime.getValue().substring(
				EndTime.getValue().indexOf("T") + 1,
				EndTime.getValue().length() - 3);
		// The parser and Calendar.getInstance both use the device's default time zone, so the
		// weekday is read in the same zone the date was parsed in.
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
		try {
			Date d = simpleDateFormat.parse(date);
			Calendar calendar = Calendar.getInstance();
			calendar.setTime(d);
			String week = "";
			// Logs the zero-based weekday index under the tag week.
			Log.i("week", (calendar.get(Calendar.DAY_OF_WEEK) - 1) + "!!!");

			// 指示一个星期中的某天（0 为周日）。
			switch (calendar.get(Calendar.DAY_OF_WEEK) - 1) {
				// DAY_OF_WEEK runs from 1 to 7, so after subtracting 1 these seven cases cover
				// every value and week is never left empty; a Wednesday gives 4 - 1 = 3 and the
				// label 周三.
				case 0:
					week = "周日";
					break;
				case 1:
					week = "周一";
					break;

				case 2:
					week = "周二";
					break;
				case 3:
					week = "周三";
					break;
				case 4:
					week = "周四";
					break;
				case 5:
					week = "周五";
					break;
				case 6:
					week = "周六";
					break;

			}
			// Reached only when parsing succeeded; after a ParseException date still holds the raw
			// part before the T.
			date = date + "(" + week + ")" + star + "-" + end;
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return date;
	}

	/**
	 * Read from the JSON key EnCrypId, while orderAddEnCrypId has no annotation and maps to its
	 * own field name.
	 */
	@SerializedName(value = "EnCrypId")
	private String orderEnCrypId;

	public String getOrderEnCrypId() {
		return orderEnCrypId;
	}

	public void setOrderEnCrypId(String orderEnCrypId) {
		this.orderEnCrypId = orderEnCrypId;
	}

	public void setTime(String time) {
		this.time = time;
	}

	private double total;

	public double getTotal() {
		return total;
	}

	public void setTotal(double total) {
		this.total = total;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	private StartTime StartTime;

	public StartTime getStartTime() {
		return StartTime;
	}

	public void setStartTime(StartTime startTime) {
		StartTime = startTime;
	}

	private EndTime EndTime;

	public EndTime getEndTime() {
		return EndTime;
	}

	public void setEndTime(EndTime endTime) {
		EndTime = endTime;
	}

	private TradesId TradesId;

	public TradesId getTradesId() {
		return TradesId;
	}

	public void setTradesId(TradesId tradesId) {
		TradesId = tradesId;
	}

	private Claim Claim;

	public Claim getClaim() {
		return Claim;
	}

	public void setClaim(Claim claim) {
		Claim = claim;
	}

	private Type Type;

	public Type getType() {
		return Type;
	}

	public void setType(Type type) {
		Type = type;
	}

	private State State;

	public State getState() {
		return State;
	}

	public void setState(State state) {
		State = state;
	}

	private Name Name;

	public Name getName() {
		return Name;
	}

	public void setName(Name name) {
		Name = name;
	}

	private Phone Phone;

	public Phone getPhone() {
		return Phone;
	}

	public void setPhone(Phone phone) {
		Phone = phone;
	}

	private Check Check;

	public Check getCheck() {
		return Check;
	}

	public void setCheck(Check check) {
		Check = check;
	}

	private Payment Payment;

	public Payment getPayment() {
		return Payment;
	}

	public void setPayment(Payment payment) {
		Payment = payment;
	}

	private com.solrolin.housekeeping.entity.Order.NurseMemId NurseMemId;

	public com.solrolin.housekeeping.entity.Order.NurseMemId getNurseMemId() {
		return NurseMemId;
	}

	public void setNurseMemId(
			com.solrolin.housekeeping.entity.Order.NurseMemId nurseMemId) {
		NurseMemId = nurseMemId;
	}

	private Money Money;

	public Money getMoney() {
		return Money;
	}

	public void setMoney(Money money) {
		Money = money;
	}

	private AddTime AddTime;

	public AddTime getAddTime() {
		return AddTime;
	}

	public void setAddTime(AddTime addTime) {
		AddTime = addTime;
	}

	private NurseStat NurseStat;

	public NurseStat getNurseStat() {
		return NurseStat;
	}

	public void setNurseStat(NurseStat nurseStat) {
		NurseStat = nurseStat;
	}

	private Hao Hao;

	public Hao getHao() {
		return Hao;
	}

	public void setHao(Hao hao) {
		Hao = hao;
	}

	private AllMoney AllMoney;

	public AllMoney getAllMoney() {
		return AllMoney;
	}

	public void setAllMoney(AllMoney allMoney) {
		AllMoney = allMoney;
	}

	private ZjMoney ZjMoney;

	public ZjMoney getZjMoney() {
		return ZjMoney;
	}

	public void setZjMoney(ZjMoney zjMoney) {
		ZjMoney = zjMoney;
	}

	private IsRefundState IsRefundState;

	public IsRefundState getIsRefundState() {
		return IsRefundState;
	}

	public void setIsRefundState(IsRefundState isRefundState) {
		IsRefundState = isRefundState;
	}

	private RdefundTime RdefundTime;

	public RdefundTime getRdefundTime() {
		return RdefundTime;
	}

	public void setRdefundTime(RdefundTime rdefundTime) {
		RdefundTime = rdefundTime;
	}

	/**
	 * The wrapper comes from the key Address while the plain address field keeps its lowercase
	 * key, so both can be present at once.
	 */
	@SerializedName(value = "Address")
	private Address Address_class;

	public Address getAddress_class() {
		return Address_class;
	}

	public void setAddress_class(Address address_class) {
		Address_class = address_class;
	}

	public String getAddress() {
		// Returns the plain address if set, else the wrapper's value, so Address_class must be
		// non-null when address is null.
		return address == null ? Address_class.getValue() : address;
	}

	/**
	 * Returns pTime unchanged; getDate and getAddDate work out their own weekday labels.
	 */
	public String getWeek(String pTime) {
		return pTime;

	}

	private String NurseMemName;

	public String getNurseMemName() {
		return NurseMemName;
	}

	public void setNurseMemName(String nurseMemName) {
		NurseMemName = nurseMemName;
	}

	/**
	 * Writes into the existing IsRefundState wrapper instead of replacing it, so that wrapper must
	 * already exist, as after parsing.
	 */
	public void setRefundType(int type) {
		IsRefundState.setValue(type);
	}

	/**
	 * Like setRefundType, this needs an existing ReviewState wrapper to write into.
	 */
	public void setReviewType(int i) {
		ReviewState.setValue(i);

	}

	/**
	 * Same label format and parse-failure result as getDate, but built from OrderAddStartTime and
	 * OrderAddEndTime, for example date(周六)18:00-20:00; both wrappers must be set.
	 */
	public String getAddDate() {
		String date = OrderAddStartTime.getValue().substring(0,
				OrderAddStartTime.getValue().indexOf("T"));
		String star = OrderAddStartTime.getValue().substring(
				OrderAddStartTime.getValue().indexOf("T") + 1,
				OrderAddStartTime.getValue().length() - 3);
		String end = OrderAddEndTime.getValue().substring(
				OrderAddEndTime.getValue().indexOf("T") + 1,
				OrderAddEndTime.getValue().length() - 3);
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
		try {
			Date d = simpleDateFormat.parse(date);
			Calendar calendar = Calendar.getInstance();
			calendar.setTime(d);
			String week = "";
			Log.i("week", (calendar.get(Calendar.DAY_OF_WEEK) - 1) + "!!!");

			// 指示一个星期中的某天（0 为周日）。
			switch (calendar.get(Calendar.DAY_OF_WEEK) - 1) {
				// Same 0-to-6 weekday mapping as in getDate.
				case 0:
					week = "周日";
					break;
				case 1:
					week = "周一";
					break;

				case 2:
					week = "周二";
					break;
				case 3:
					week = "周三";
					break;
				case 4:
					week = "周四";
					break;
				case 5:
					week = "周五";
					break;
				case 6:
					week = "周六";
					break;

			}
			date = date + "(" + week + ")" + star + "-" + end;
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return date;
	}

	/**
	 * Each wrapper below holds one server value, which Gson reads from the JSON key Value, the
	 * same as its field name.
	 */
	public class Address implements Serializable {

		private String Value;

		public String getValue() {
			return Value;
		}

		public void setValue(String value) {
			Value = value;
		}

	}

	/**
	 * 加时订单开始时间
	 */
	public class OrderAddStartTime implements Serializable {
		private String Value;

		public String getValue() {
			return Value;
		}

		public void setValue(String value) {
			Value = value;
		}
	}

	/**
	 * 加时订单结束时间
	 */
	public class OrderAddEndTime implements Serializable {
		private String Value;

		public String getValue() {
			return Value;
		}

		public void setValue(String value) {
			Value = value;
		}
	}

	/**
	 * 加时订单时间
	 */
	public class OrderAddHour implements Serializable {

		private String Value;

		public String getValue() {
			return Value;
		}

		public void setValue(String value) {
			Value = value;
		}

	}

	/**
	 * 加时优惠金额
	 */
	public class OrderAddYouHuiMoney implements Serializable {

		private String Value;

		public String getValue() {
			return Value;
		}

		public void setValue(String value) {
			Value = value;
		}

	}

	/**
	 * 是否为加时订单
	 */

	public class IsOrderAdd implements Serializable {
		/**
		 * Boxed, so it stays null when the JSON omits Value; isValue unboxes it and therefore
		 * needs a value to have been parsed or set first.
		 */
		private Boolean Value;

		public boolean isValue() {
			return Value;
		}

		public void setValue(boolean value) {
			Value = value;
		}
	}

	public class OrderAddMoney implements Serializable {
		private String Value;

		public String getValue() {
			return Value;
		}

		public void setValue(String value) {
			Value = value;
		}
	}

	public class OrderAddIsHave implements Serializable {
		private String Value;

		public String getValue() {
			return Value;
		}

		public void setValue(String value) {
			Value = value;
		}
	}

	/**
	 * Holds an int rather than a string, which lets setRefundType store a numeric state directly.
	 */
	public class IsRefundState implements Serializable {
		private int Value;

		public int getValue() {
			return Value;
		}

		public void setValue(int value) {
			Value = value;
		}

	}

	public class ReviewState implements Serializable {
		private int Value;

		public int getValue() {
			return Value;
		}

		public void setValue(int value) {
			Value = value;
		}

	}

	public class RdefundTime implements Serializable {
		private String Value;

		public String getValue() {
			return Value;
		}

		public void setValue(String value) {
			Value = value;
		}

	}

	/**
	 * Nested one level deeper than the other wrappers: the JSON object carries a ClassInfo object
	 * whose EnCrypId holds the ID string.
	 */
	public class NurseMemId implements Serializable {
		private ClassInfo ClassInfo;

		public class ClassInfo implements Serializable {

			private String EnCrypId;

			public String getEnCrypId() {
				return EnCrypId;
			}

			public void setEnCrypId(String enCrypId) {
				EnCrypId = enCrypId;
			}

		}

		public ClassInfo getClassInfo() {
			return ClassInfo;
		}

		public void setClassInfo(ClassInfo classInfo) {
			ClassInfo = classInfo;
		}

	}

	public class Money implements Serializable {

		private String Value;

		public String getValue() {
			return Value;
		}

		public void setValue(String value) {
			Value = value;
		}

	}

	public class AddTime implements Serializable {

		private String Value;

		public String getValue() {
			return Value;
		}

		public void setValue(String value) {
			Value = value;
		}

	}

	public class NurseStat implements Serializable {

		private String Value;

		public String getValue() {
			return Value;
		}

		public void setValue(String value) {
			Value = value;
		}

	}

	public class Hao implements Serializable {

		private String Value;

		public String getValue() {
			return Value;
		}

		public void setValue(String value) {
			Value = value;
		}

	}

	public class AllMoney implements Serializable {

		private String Value;

		public String getValue() {
			return Value;
		}

		public void setValue(String value) {
			Value = value;
		}

	}

	public class ZjMoney implements Serializable {

		private String Value;

		public String getValue() {
			return Value;
		}

		public void setValue(String value) {
			Value = value;
		}

	}

	public class Type implements Serializable {

		private String Value;

		public String getValue() {
			return Value;
		}

		public void setValue(String value) {
			Value = value;
		}

	}

	public class State implements Serializable {

		private String Value;

		public String getValue() {
			return Value;
		}

		public void setValue(String value) {
			Value = value;
		}

	}

	public class Name implements Serializable {

		private String Value;

		public String getValue() {
			return Value;
		}

		public void setValue(String value) {
			Value = value;
		}

	}

	public class Phone implements Serializable {

		private String Value;

		public String getValue() {
			return Value;
		}

		public void setValue(String value) {
			Value = value;
		}

	}

	public class Check implements Serializable {

		private String Value;

		public String getValue() {
			return Value;
		}

		public void setValue(String value) {
			Value = value;
		}

	}

	public class Payment implements Serializable {

		private String Value;

		public String getValue() {
			return Value;
		}

		public void setValue(String value) {
			Value = value;
		}

	}

	public class Claim implements Serializable {
		private String Value;

		public String getValue() {
			return Value;
		}

		public void setValue(String value) {
			Value = value;
		}

	}

	public class TradesId implements Serializable {
		private String Value;

		public String getValue() {
			return Value;
		}

		public void setValue(String value) {
			Value = value;
		}

	}

	/**
	 * Same string shape as StartTime; only the time part after the T is used.
	 */
	public class EndTime implements Serializable {

		private String Value;

		public String getValue() {
			return Value;
		}

		public void setValue(String value) {
			Value = value;
		}

	}

	/**
	 * Value is the string cut apart by getHour and getDate: text before the T is the date, and the
	 * text after it minus the last three characters is hh:mm.
	 */
	public class StartTime implements Serializable {

		private String Value;

		public String getValue() {
			return Value;
		}

		public void setValue(String value) {
			Value = value;
		}

	}

}
