/*
 * Declares the app's HTTP endpoints for Retrofit, which turns each annotated method into a request
 * against the base URL of the Retrofit instance that creates the proxy. Most methods carry one
 * prebuilt string named params. They send it either in the URL query through @Query or in a form
 * body through @Field, and return an RxJava Observable of Result. The ledian/ methods instead send
 * a key header plus a map of form fields. Multipart methods upload files as parts, and one GET
 * returns a plain Call of String. No state is shared between methods, so every call builds its own
 * independent request.
 */
package com.belsavan.ledian.network.api;

import com.belsavan.ledian.entity.Result;

import io.reactivex.Observable;

import java.util.List;
import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.PartMap;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

/**
 * Retrofit.create builds an implementation of this interface at runtime, and relative paths like
 * these are appended to the base URL's path. Each returned Observable is cold: the request goes
 * out on subscribe, and a second subscription sends it again. Retrofit can only build these
 * Observable methods when an RxJava 2 call adapter is registered. With that adapter, a non-2xx
 * status arrives in onError as an HttpException instead of as a Result, so callers have to handle
 * both paths.
 */
public interface ApiService {

    /**
     * Posts the map entries as form fields and sends key and deviceId as headers. A null header
     * value is simply left out, but a null map, or a null key or value inside it, makes Retrofit
     * throw before any request is sent. Its path sits under user/ without the ledian/ prefix that
     * the other header-keyed methods share.
     */
    @FormUrlEncoded
    @POST("user/login")
    Observable<Result> otherLoginCheck(@Header("key") String key, @Header("deviceId") String deviceId, @FieldMap Map<String, String> params);



    //修改用户头像
    @Multipart
    @POST("appUsers/editPhone.do")
    Observable<Result> uploadFile(@Query("params") String params, @Part MultipartBody.Part file );

    //登录
    @POST("wex5App/login.do")
    Observable<Result> login(@Query("params") String params);
    //退出时注销数据
    @POST("wex5App/editRegistrationID.do")
    Observable<Result> changeRegistrationID(@Query("params") String params);

    @FormUrlEncoded
    @POST("wex5App/getWbKey.do")
    Observable<Result> getPhone(@Field("params") String params);
    //获取验证码
    @POST("wex5App/sendVerificationCode.do")
    Observable<Result> getAuthcode(@Query("params") String params);
    //获取修改密码验证码
    @POST("wex5App/sendEditVerificationCode.do")
    Observable<Result> getAuthcode2(@Query("params") String params);
    //获取修改新手机号验证码
    @POST("wex5App/sendRemVerificationCode.do")
    Observable<Result> getAuthcode3(@Query("params") String params);
    //获取第三方注册验证码
    @POST("appUsers/appThirdBindIdeCode.do")
    Observable<Result> getAuthcode4(@Query("params") String params);
    //校验验证码
    @POST("wex5App/validateVerificationCode.do")
    Observable<Result> checkAuthcode(@Query("params") String params);
    //查询司机车辆
    @FormUrlEncoded
    @POST("wex5App/queryDriver.do")
    Observable<Result> getCarList(@Field("params") String params);
    //检验版本更新
    @FormUrlEncoded
    @POST("wex5App/versionUpdate.do")
    Observable<Result> checkVersionUpdate(@Field("params") String params);

    //修改新手机号码
    @POST("appUsers/editCellphone.do")
    Observable<Result> setNewPhone(@Query("params") String params);
    //密码重置
    @POST("appUsers/editRemAppUsersPassword.do")
    Observable<Result> resetPassword(@Query("params") String params);

    /**
     * Puts params in the query string of a POST. Retrofit still sends a POST, with an empty body.
     * A null params drops the query parameter entirely rather than sending an empty one, so the
     * server then sees no params at all.
     */
    @POST("wex5App/confirmDeliverGoods.do")
    Observable<Result> sendGoodsOK(@Query("params") String params);

    //查询积分
    @POST("wex5App/getTotalMoney.do")
    Observable<Result> queryTotal(@Query("params") String params);

    /**
     * Takes no arguments, so the POST goes out with neither query parameters nor body content.
     * Retrofit supplies an empty body so that the POST method stays valid. cancelOrderReason and
     * getHomeBannerImg below have the same shape.
     */
    @POST("wex5App/queryCompanyIntroduction.do")
    Observable<Result> getCompanyIntroduce();

    //注册
    @FormUrlEncoded
    @POST("wex5App/register.do")
    Observable<Result> register(@Field("params") String params);

    @FormUrlEncoded
    @POST("appUsers/editAppUsers.do")
    Observable<Result> saveUserInfoqueryRoute(@Field("params") String params);

    /**
     * Form-posts params to appUsers/appThirdBind.do, in the same path family as getAuthcode4's
     * appThirdBindIdeCode.do. This one carries params in the body, while getAuthcode4 carries it
     * in the query string, so the two must be built with that difference in mind.
     */
    @FormUrlEncoded
    @POST("appUsers/appThirdBind.do")
    Observable<Result> otherRegister(@Field("params") String params);

    //获取所有亭位信息
    @FormUrlEncoded
    @POST("wex5App/queryBindStalls.do")
    Observable<Result> getBoothList(@Field("params") String params);
    //绑定亭位号
    @FormUrlEncoded
    @POST("wex5App/bindStalls.do")
    Observable<Result> addBooth(@Field("params") String params);
    //删除亭位号
    @FormUrlEncoded
    @POST("wex5App/deleteBindStalls.do")
    Observable<Result> deleteBooth(@Field("params") String params);

    //查询物流公司
    @FormUrlEncoded
    @POST("wex5App/queryLogistyComp.do")
    Observable<Result> queryLogistyComp(@Field("params") String params);
    //查询网点
    @FormUrlEncoded
    @POST("wex5App/queryNetworkDotInterface.do")
    Observable<Result> queryBranch(@Field("params") String params);

    //发起投诉
    @FormUrlEncoded
    @POST("complaintsAndComments/saveComplaintsAndComments.do")
    Observable<Result> commitComplaint(@Field("params") String params);

    /**
     * Posts the map entries as multipart parts to the same path as complaintImgListUpload. Each
     * key becomes a part name and each RequestBody becomes that part's content, with no file name
     * added. The list variant instead sends MultipartBody.Part objects that carry their own
     * disposition headers, so file names can be set there. In both, params travels in the URL, and
     * a null map, key or value throws. uploadOSS follows the list shape too, but takes a key
     * header and spreads a map across the query string.
     */
    @Multipart
    @POST("complaintsAndComments/uploadComplaintsPhone.do")
    Observable<Result> complaintImgUpload(@Query("params") String params, @PartMap Map<String, RequestBody> files);

    //    网上传多张图片
    @Multipart
    @POST("complaintsAndComments/uploadComplaintsPhone.do")
    Observable<Result> complaintImgListUpload(@Query("params") String params, @Part List<MultipartBody.Part> files);
    //    网上传多张图片
    @Multipart
    @POST("ledian/file/uploadOSS")
    Observable<Result> uploadOSS(@Header("key") String key, @QueryMap Map<String, String> params, @Part List<MultipartBody.Part> files);

    //删除投诉
    @FormUrlEncoded
    @POST(" complaintsAndComments/deleteComplaintsAndComments.do")
    Observable<Result> deleteComplaint(@Field("params") String params);

    //催单功能
    @FormUrlEncoded
    @POST("complaintsAndComments/reminderComplaintsAndComments.do")
    Observable<Result> speedActionComplaint(@Field("params") String params);


    //取消投诉
    @FormUrlEncoded
    @POST("complaintsAndComments/cancelComplaintsAndComments.do")
    Observable<Result> cancelComplaint(@Field("params") String params);
    //获取投诉列表
    @FormUrlEncoded
    @POST("complaintsAndComments/queryComplaintsAndCommentsList.do")
    Observable<Result> queryComplaintList(@Field("params") String params);
    //获取投诉详情
    @FormUrlEncoded
    @POST("complaintsAndComments/queryComplaintsAndComments.do")
    Observable<Result> getComplaintDetail(@Field("params") String params);
    //取消订单
    @FormUrlEncoded
    @POST("wex5App/cancelOrder.do")
    Observable<Result> cancelOrder(@Field("params") String params);

    //订单催单
    @FormUrlEncoded
    @POST("wex5App/reminderOrders.do")
    Observable<Result> addSpeedToOrder(@Field("params") String params);

    //取消订单原因
    @POST("wex5App/abolishOrder.do")
    Observable<Result> cancelOrderReason();

    //我的订单列表
    @POST("wex5App/queryOrder.do")
    Observable<Result> getMyOrderData(@Query("params") String params);

    //订单详情
    @POST("wex5App/queryOrderDetail.do")
    Observable<Result> getMyOrderItemDetail(@Query("params") String params);

    //订单追踪
    @POST("wex5App/queryOrderTrace.do")
    Observable<Result> orderZhuiZong(@Query("params") String params);

    //查询订单追踪
    @POST("wex5App/queryOrderTrace.do")
    Observable<Result> searchOrder(@Query("params") String params);

    //寄件方法

    @FormUrlEncoded
    @POST("order/saveOrder.do")
    Observable<Result> commitOrder(@Field("params") String params);

    //修改意见反馈
    @POST("feedback/saveFeedback.do")
    @FormUrlEncoded
    Observable<Result> commitOrAlterFeedback(@Field("params") String commitInfo);

    /**
     * Retrofit ignores the order of method annotations, so this is the same kind of form POST as
     * the methods above it. The Java parameter is named deleteInfo, yet the field sent is still
     * called params. commitOrAlterFeedback likewise renames its parameter commitInfo while posting
     * the params field.
     */
    @POST("feedback/deleteFeedback.do")
    @FormUrlEncoded
    Observable<Result> deleteFeedbackItem(@Field("params") String deleteInfo);

    //意见反馈列表
    @POST("feedback/queryFeedback.do")
    Observable<Result> getFeedbackList(@Query("params") String params);

    //地址总个数和地址编号展示
    @POST("receivingDeliveryAddress/queryReceivingDeliveryAddress.do")
    Observable<Result> getAdressData(@Query("params") String params);
    //增加地址
    @POST("receivingDeliveryAddress/saveReceivingDeliveryAddress.do")
    @FormUrlEncoded
    Observable<Result> addAddress(@Field("params") String params);
    //删除模板地址
    @POST("receivingDeliveryAddress/deleteReceivingDeliveryAddress.do")
    Observable<Result> deleteAddress(@Query("params") String params);
    //设置默认地址
    @POST("receivingDeliveryAddress/setDefaultAddress.do")
    Observable<Result> setDefaultAddress(@Query("params") String params);

    //运费显示
    @FormUrlEncoded
    @POST("wex5App/queryRouteContent.do")
    Observable<Result> queryRoute(@Field("params") String params);
    //查询城市
    @FormUrlEncoded
    @POST("wex5App/queryCity.do")
    Observable<Result> getScreentone(@Field("params") String params);
    //客户获取寄件类别
    @FormUrlEncoded
    @POST("order/getCodeList.do")
    Observable<Result> getCarType(@Field("params") String params);

    /**
     * Form-posts params to wex5App/viewEvaluation.do to read evaluation data. evaluateOrder
     * further down writes to saveEvaluateInterface.do with the same single-field form shape, so a
     * change to how params is encoded affects both.
     */
    @FormUrlEncoded
    @POST("wex5App/viewEvaluation.do")
    Observable<Result> getEvaluateData(@Field("params") String params);

    //工号验证
    @FormUrlEncoded
    @POST("appUsers/queryAppUsersByJobNumber.do")
    Observable<Result> queryLabaogong(@Field("params") String params);

    //确认
    @FormUrlEncoded
    @POST("order/saveTemporaryGoods.do")
    Observable<Result> queren(@Field("params") String params);


    //   评价
    @FormUrlEncoded
    @POST("wex5App/saveEvaluateInterface.do")
    Observable<Result> evaluateOrder(@Field("params") String params);

    //首页---消息
    @POST("wex5App/queryInformation.do")
    Observable<Result> getHomeMessageList(@Query("params") String params);

    /**
     * This is the only GET and the only method returning Call instead of Observable. The caller
     * has to execute or enqueue it, and a Call runs just once, so retrying needs clone(). A String
     * body needs a converter that produces String, because Retrofit's built-in converters handle
     * only ResponseBody and Void. All four values go into the URL query, and any null one is left
     * out. The relative path resolves against the same base URL as every other method here.
     */
    @GET("sns/oauth2/access_token")
    Call<String> getWeiXinAccessToken(@Query("appid") String appid, @Query("secret") String secret, @Query("code") String code, @Query("grant_type") String grant_type);

    //首页--轮播图
    @POST("wex5App/queryTakeTurnsInterface.do")
    Observable<Result> getHomeBannerImg();

    //首页轮播图片详情
    @POST("wex5App/queryCarouselFigureInterface.do")
    Observable<Result> getBannerItemDetail(@Query("params") String params);
    //兑换券规则列表
    @POST("wex5App/appMonthCardInfo.do")
    Observable<Result> getCommonProblemData(@Query("params") String params);

    //获取消息列表
    @POST("wex5App/queryInformationInterface.do")
    Observable<Result> getMessage(@Query("params") String params);

    /**
     * 用户信息
     *
     * @return
     */
    @FormUrlEncoded
    @POST("ledian/user/info")
    Observable<Result> getUserInfo(@Header("key") String key, @FieldMap Map<String, String> params);

    /**
     * 积分列表
     *
     * @param key
     * @param params
     * @return
     */
    @FormUrlEncoded
    @POST("ledian/coin/list")
    Observable<Result> getMyListCoin(@Header("key") String key, @FieldMap Map<String, String> params);

    /**
     * 我的邀请
     *
     * @param key
     * @param params
     * @return
     */
    @FormUrlEncoded
    @POST("ledian/coin/myApprentices")
    Observable<Result> getCoinMyApprentices(@Header("key") String key, @FieldMap Map<String, String> params);

    /**
     * 获取分享url
     *
     * @param key
     * @param params
     * @return
     */
    @FormUrlEncoded
    @POST("ledian/getShareUrl")
    Observable<Result> getShareUrl(@Header("key") String key, @FieldMap Map<String, String> params);

    /**
     * 查询当前价格
     *
     * @param key
     * @param params
     * @return
     */
    @FormUrlEncoded
    @POST("ledian/account/queryCurrentPrice")
    Observable<Result> currentPrice(@Header("key") String key, @FieldMap Map<String, String> params);

    /**
     * 我的积分价格
     *
     * @param key
     * @param params
     * @return
     */
    @FormUrlEncoded
    @POST("ledian/coin/myCoin")
    Observable<Result> myCoinPrice(@Header("key") String key, @FieldMap Map<String, String> params);

    /**
     * 追加续投金
     *
     * @param key
     * @param params
     * @return
     */
    @FormUrlEncoded
    @POST("ledian/userGetup/appendGold")
    Observable<Result> appendGold(@Header("key") String key, @FieldMap Map<String, String> params);
    /**
     * 我的账户
     *
     * @param key
     * @param params
     * @return
     */
    @FormUrlEncoded
    @POST("ledian/account/myAccount")
    Observable<Result> getMyAccount(@Header("key") String key, @FieldMap Map<String, String> params);

    /**
     * 我的账户提现记录列表
     *
     * @param key
     * @param params
     * @return
     */
    @FormUrlEncoded
    @POST("ledian/account/listCash")
    Observable<Result> getMyListCash(@Header("key") String key, @FieldMap Map<String, String> params);

    /**
     * 消息列表
     *
     * @param key
     * @param params
     * @return
     */
    @FormUrlEncoded
    @POST("ledian/message/list")
    Observable<Result> getMyMessageList(@Header("key") String key, @FieldMap Map<String, String> params);

    /**
     * 公告列表
     *
     * @param key
     * @param params
     * @return
     */
    @FormUrlEncoded
    @POST("ledian/notice/list")
    Observable<Result> getMyNoticeList(@Header("key") String key, @FieldMap Map<String, String> params);

    /**
     * 清空所有消息
     *
     * @param key
     * @param params
     * @return
     */
    @FormUrlEncoded
    @POST("ledian/message/clearMessage")
    Observable<Result> getClearMessage(@Header("key") String key, @FieldMap Map<String, String> params);

    /**
     * 更新Apk
     *
     * @param key
     * @param params
     * @return
     */
    @FormUrlEncoded
    @POST("ledian/updateVersion")
    Observable<Result> updateVersion(@Header("key") String key, @FieldMap Map<String, String> params);

    /**
     * 修改用户信息
     *
     * @param key
     * @param params
     * @return
     */
    @FormUrlEncoded
    @POST("ledian/user/updateUser")
    Observable<Result> updateUser(@Header("key") String key, @FieldMap Map<String, String> params);
    /**
     * 用户签到
     *
     * @param key
     * @param params
     * @return
     */
    @FormUrlEncoded
    @POST("ledian/userGetup/signUp")
    Observable<Result> signUp(@Header("key") String key, @FieldMap Map<String, String> params);

    /**
     * 领取+添加评论
     *
     * @param key
     * @param params
     * @return
     */
    @FormUrlEncoded
    @POST("ledian/comment/add")
    Observable<Result> addComment(@Header("key") String key, @FieldMap Map<String, String> params);
    /**
     * 挑战转出
     *
     * @param key
     * @param params
     * @return
     */
    @FormUrlEncoded
    @POST("ledian/userGetupWallet/challengeGoldTurnOut")
    Observable<Result> challengeGoldTurnOut(@Header("key") String key, @FieldMap Map<String, String> params);
    /**
     * 挑战续投
     *
     * @param key
     * @param params
     * @return
     */
    @FormUrlEncoded
    @POST("ledian/userGetupWallet/challengeGoldContinuedInvestment")
    Observable<Result> challengeGoldContinuedInvestment(@Header("key") String key, @FieldMap Map<String, String> params);
    /**
     * 悬赏转出
     *
     * @param key
     * @param params
     * @return
     */
    @FormUrlEncoded
    @POST("ledian/userGetupWallet/rewardGoldTurnOut")
    Observable<Result> rewardGoldTurnOut(@Header("key") String key, @FieldMap Map<String, String> params);

    /**
     * 生成红包拆红包
     *
     * @param key
     * @param params
     * @return
     */
    @FormUrlEncoded
    @POST("ledian/red/packet/save")
    Observable<Result> saveRedPacket(@Header("key") String key, @FieldMap Map<String, String> params);

    /**
     * 生成红包码
     *
     * @param key
     * @param params
     * @return
     */
    @FormUrlEncoded
    @POST("ledian/red/packet/createCode")
    Observable<Result> createCodeTD(@Header("key") String key, @FieldMap Map<String, String> params);

    /**
     * 校验红包码
     *
     * @param key
     * @param params
     * @return
     */
    @FormUrlEncoded
    @POST("ledian/red/packet/checkCode")
    Observable<Result> checkCodeTD(@Header("key") String key, @FieldMap Map<String, String> params);

    /**
     * 打开红包
     *
     * @param key
     * @param params
     * @return
     */
    @FormUrlEncoded
    @POST("ledian/red/packet/open")
    Observable<Result> openRedPacket(@Header("key") String key, @FieldMap Map<String, String> params);

    /**
     * 我的红包
     *
     * @param key
     * @param params
     * @return
     */
    @FormUrlEncoded
    @POST("ledian/red/packet/list")
    Observable<Result> getRedPacketList(@Header("key") String key, @FieldMap Map<String, String> params);

    /**
     * 我的红包详情--红包拆分的那些人
     *
     * @param key
     * @param params
     * @return
     */
    @FormUrlEncoded
    @POST("ledian/red/packet/detail")
    Observable<Result> getRedPacketDetail(@Header("key") String key, @FieldMap Map<String, String> params);
    /**
     * 我的拆分的红包列表
     *
     * @param key
     * @param params
     * @return
     */
    @FormUrlEncoded
    @POST("ledian/red/packet/listReceiveByRedPacketId")
    Observable<Result> getMyListOpenRedPacket(@Header("key") String key, @FieldMap Map<String, String> params);

    /**
     * 我的邀请
     *
     * @param key
     * @param params
     * @return
     */
    @FormUrlEncoded
    @POST("ledian/invite/listInvitedUser")
    Observable<Result> getMyListInvitedUser(@Header("key") String key, @FieldMap Map<String, String> params);


    /**
     * 外部登录积分---提现
     *
     * @param key
     * @param params
     * @return
     */
    @FormUrlEncoded
    @POST("ledian/account/withdraw")
    Observable<Result> pickOutAlipay(@Header("key") String key, @FieldMap Map<String, String> params);
    /**
     * 内部积分兑换
     *
     * @param key
     * @param params
     * @return
     */
    @FormUrlEncoded
    @POST("ledian/coin/exchange")
    Observable<Result> coinExchange(@Header("key") String key, @FieldMap Map<String, String> params);


    /**
     * 绑定手机号码
     *
     * @param key
     * @param params
     * @return
     */
    @FormUrlEncoded
    @POST("ledian/user/bandMobile")
    Observable<Result> bandMobile(@Header("key") String key, @FieldMap Map<String, String> params);
    /**
     * 绑定支付宝帐号
     *
     * @param key
     * @param params
     * @return
     */
    @FormUrlEncoded
    @POST("ledian/account/bandAlipay")
    Observable<Result> bandAlipay(@Header("key") String key, @FieldMap Map<String, String> params);

    /**
     * 发送验证码
     *
     * @param key
     * @param params
     * @return
     */
    @FormUrlEncoded
    @POST("ledian/user/sendMessage")
    Observable<Result> sendMessage(@Header("key") String key, @FieldMap Map<String, String> params);


}
