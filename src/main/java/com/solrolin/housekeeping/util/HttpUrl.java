package com.solrolin.housekeeping.util;

/**
 * Request codes: each constant names one request, and getResult handlers such as DeleteDialog
 * switch on msg.what against these values, so every value must stay unique and unchanged.
 */
public interface HttpUrl extends com.solrolin.framework.HttpUrl {
	int nanny_list=1;//保姆列表
	int login =2;//登录
	int getCode =3;//验证码
	int userData =4;//用户信息
	int userexit = 5;//退出
	int alterData = 6;//修改客户端信息
	int getPay = 7;// 获取短信支付信息
	int balance = 8;// 余额支付
	int getKey = 9;//获取极光推送秘钥
	int expense_calendar=10;//消费日历
	int recharge=11;//微信充值
	int recharge_calendar=12;//充值记录
	int getPrice=13;//即时价格
	int getDateList=14;//定制价格列表
	int getAllOrder = 15;//获取所有的订单
	int getObligationOrder = 16;//获取待付款的订单列表
	int oneKey = 17;//一键叫阿姨
	int getOrderNum = 18;//获取待付款订单数量
	int accurate=19;//精确定制
	int getCoupon = 20;// 获取优惠卷列表
	int getOneCoupon = 21;// 判断优惠卷是否可用
	int getCollect = 22;// 获取收藏的阿姨列表
	int canAddTime = 23;// 提前一个小时才能添加时间
	int collect = 24;// 收藏
	int getCommentById = 25;// 获取某一个阿姨的评论
	int getRecommen = 26;// 向朋友推荐
	int getOrderById = 27;// 根据订单id获取订单详情
	int getOneShare = 28;// 判断分享数量
	int deleteCollect = 29;// 取消收藏
	int updateAvatar = 30;// 修改头像
	int getEvaluateOrder = 31;// 获得待评价订单
	int SubmitOrder = 32;// 提交不定时定单
	int isCollect = 33;// 该阿姨是否被收藏
	int getWorker = 34;// 获取阿姨详细信息
	int getWorkerDateList = 35;// 获取阿姨服务时间列表			
	int commenById = 36;// 评论
	int setWorker = 37;//定时订单指定阿姨
	int deleteOrder = 38;//取消不定时订单
	int myComment = 39;// 用户的评论列表
	int about =40;// 关于我们
	int feedback=41;//意见反馈
	int grad=42;//等级说明
	int refund=43;//退款说明
	int getCraft= 44;//工艺流程
	int version=45;// 获取最新的版本
	int StartService=46;// 订单开始服务（取消费用小于1小时）
	int addTime=47;//添加时间
	int changeOrder=48;//更换服务阿姨
	int renewal=49;//判断订单是否可以续时
	int renewalMsg=50;//续时提示
	int deleteAddOrder=51;//取消续时订单
	int SubmitRenewalOrder=52;//续时订单
	int getWCOrderNum=53;//获取待付款订单数量
	int getRenewalPay=54;//获取短信支付信息（续时）
	int rechargeByWc=55;//充值（微信）
	int SubmitOverTimeOrder=56;//超时订单支付
}
