/*
 * Declares the server calls the retail app makes as a Retrofit interface, and RestClient generates
 * one implementation from it. Each method returns an unstarted Call, so nothing reaches the
 * network until the caller runs execute() or enqueue(). Most methods take the session token as an
 * Authorization header and a loose HashMap body, which Gson writes out as a JSON object. Most
 * replies are decoded into AlrelioResponse with the declared payload type. Several server paths
 * are declared more than once with different payload types, so the method chosen must match the
 * body the caller sends.
 */
package alrelio.retailer.godrej.webservice;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Url;

import alrelio.retailer.godrej.model.AttendanceHistoryWorkStatus;
import alrelio.retailer.godrej.model.Brand;
import alrelio.retailer.godrej.model.BusinessOverviewResponse;
import alrelio.retailer.godrej.model.CheckInHistoryResponse;
import alrelio.retailer.godrej.model.Config;
import alrelio.retailer.godrej.model.ConsumerAddress;
import alrelio.retailer.godrej.model.ConsumerProductRetailer;
import alrelio.retailer.godrej.model.Customer;
import alrelio.retailer.godrej.model.CustomerDevices;
import alrelio.retailer.godrej.model.DetailsOverviewResponse;
import alrelio.retailer.godrej.model.DisplayPicture;
import alrelio.retailer.godrej.model.MyTeamResponses;
import alrelio.retailer.godrej.model.Product;
import alrelio.retailer.godrej.model.ProfileDetail;
import alrelio.retailer.godrej.model.RetailLoginResponse;
import alrelio.retailer.godrej.model.RetailNotification;
import alrelio.retailer.godrej.model.ReviewCounts;
import alrelio.retailer.godrej.model.SalesOverviewResponse;
import alrelio.retailer.godrej.model.ScheduleDate;
import alrelio.retailer.godrej.model.ServiceCentre;
import alrelio.retailer.godrej.model.ServiceLocationForCarryIn;
import alrelio.retailer.godrej.model.AlrelioResponse;
import alrelio.retailer.godrej.model.SubCatMain;
import alrelio.retailer.godrej.model.SubCategory;
import alrelio.retailer.godrej.model.TodayAttendance;
import alrelio.retailer.godrej.model.godrej.AttendanceMonthlyList;
import alrelio.retailer.godrej.model.godrej.DeviceDetails;
import alrelio.retailer.godrej.model.godrej.HomepageDetails;
import alrelio.retailer.godrej.model.godrej.LeaveApproval;
import alrelio.retailer.godrej.model.godrej.ModelDetails;
import alrelio.retailer.godrej.model.godrej.Shop;
import alrelio.retailer.godrej.model.godrej.ShopRetailerPerformanceModel;
import alrelio.retailer.godrej.model.godrej.SubSetCategory;
import alrelio.retailer.godrej.model.godrej.UnmarkedAttendanceResponse;
import alrelio.retailer.godrej.model.godrej.WorkStatus;
import alrelio.retailer.godrej.model.responseEr.Issues;

/**
 * Paths have no leading slash, so Retrofit appends them to the base URL's path; a leading slash
 * would resolve from the host root and drop the xpert/api/v1 prefix.
 */
public interface ApiService {
    /**
     * RestClient's Gson is built without serializeNulls, so any map entry whose value is null is
     * left out of the JSON body entirely rather than sent as null.
     */
    @POST("ConsumerProduct/getGodrejProduct")
    Call<AlrelioResponse<ArrayList<ModelDetails>>> getGodrejProduct(@Header("Authorization") String token,
                                                                     @Body HashMap<String,Object> body);


    /**
     * This path is shared with getProductCompetitionSaleCount, getSubCatCompetitionSaleCount and
     * the display-count methods. This variant decodes a Brand list; if the keys sent make the
     * server return another shape, Gson's parse error reaches the callback's onFailure, not
     * onResponse.
     */
    @POST("RetailCompetitionSale/getCompetitionSaleOrDisplayShareCount")
    Call<AlrelioResponse<ArrayList<Brand>>> getBrandCompetitionSaleCount(@Header("Authorization") String token,
                                                                          @Body HashMap<String,Object> body);

    /**
     * Shares its path with getTodayAttendance, which decodes a single TodayAttendance object
     * instead of a list. A reply shaped for one of them will not parse as the other.
     */
    @POST("ServicelocationEngineerAttendance/getAttendance")
    Call<AlrelioResponse<ArrayList<UnmarkedAttendanceResponse>>> getUnmarkedAttendance(@Header("Authorization") String token,
                                                                                        @Body HashMap<String,Object> body);

    /**
     * The payload is a bare String, not a model, so the JSON data field has to be a string value
     * for decoding to succeed.
     */
    @POST("RetailCompetitionSale/getUrl")
    Call<AlrelioResponse<String>> getFilePath(@Header("Authorization") String token,
                                              @Body HashMap<String, Object> params);

    @PUT
    Call<Void> uploadFileOnAmazon(@Url String url, @Body RequestBody body);


    @POST("Xpert/getConsumerProductID")
    Call<AlrelioResponse<ConsumerProductRetailer>> getConsumerProductID(@Header("Authorization") String token,
                                                                                @Body HashMap<String,Object> body);

    /**
     * One of four methods on getRetailUserHomeData. This one, getShopBusinessOverview and
     * getSupervisorHomepageDetails decode HomepageDetails, while getSalesOverview decodes
     * SalesOverviewResponse from the same path.
     */
    @POST("Retailer/getRetailUserHomeData")
    Call<AlrelioResponse<HomepageDetails>> getLocationTarget(@Header("Authorization") String token,
                                                              @Body HashMap<String,Object> body);


    /**
     * The raw AlrelioResponse declares no model type for the payload. Here and in the other
     * raw-typed methods, callers get no typed data back.
     */
    @POST("RetailUser/retailUserLogout")
    Call<AlrelioResponse> logoutRetailID(@Header("Authorization") String token,
                                         @Body HashMap<String,Object> body);

    @POST("RetailUser/getTeamData")
    Call<AlrelioResponse<MyTeamResponses>> getMyTeamDetails(@Header("Authorization") String token,
                                                              @Body HashMap<String,Object> body);


    @POST("RetailTarget/getRetailUserDataMonthly")
    Call<AlrelioResponse<ArrayList<BusinessOverviewResponse>>> getBusinessOverview(@Header("Authorization") String token,
                                                                                    @Body HashMap<String,Object> body);

    /**
     * Same path as getLocationTarget, but it decodes into SalesOverviewResponse, so only the
     * fields that class declares are kept from the reply.
     */
    @POST("Retailer/getRetailUserHomeData")
    Call<AlrelioResponse<SalesOverviewResponse>> getSalesOverview(@Header("Authorization") String token,
                                                                   @Body HashMap<String,Object> body);

    /**
     * Declared with List rather than ArrayList. Gson fills a List field with an ArrayList, so both
     * forms decode the same way here.
     */
    @POST("RetailCompetitionSale/getCategoryWiseAdvisorTarget")
    Call<AlrelioResponse<List<DetailsOverviewResponse>>> getDetailsOverview(@Header("Authorization") String token,
                                                                             @Body HashMap<String,Object> body);

    @POST("RetailUser/getRetailerProfile")
    Call<AlrelioResponse<ProfileDetail>> getProfileDetails(@Header("Authorization") String token,
                                                             @Body HashMap<String,Object> body);

    @POST("ServicelocationEngineerAttendance/checkInHistory")
    Call<AlrelioResponse<ArrayList<CheckInHistoryResponse>>> getCheckInHistory(@Header("Authorization") String token,
                                                                                @Body HashMap<String,Object> body);

    @POST("ServicelocationEngineerAttendance/getListOfPendingApprovalRequest")
    Call<AlrelioResponse<ArrayList<LeaveApproval>>> getApprovalList(@Header("Authorization") String token,
                                                                            @Body HashMap<String,Object> body);

    @POST("ServicelocationEngineerAttendance/monthlyAttendanceHistory")
    Call<AlrelioResponse<ArrayList<AttendanceMonthlyList>>> getAttendanceHistory(@Header("Authorization") String token,
                                                                                  @Body HashMap<String,Object> body);

    /**
     * Identical in path and types to getLocationTarget and getSupervisorHomepageDetails; they
     * differ only in the body the caller builds.
     */
    @POST("Retailer/getRetailUserHomeData")
    Call<AlrelioResponse<HomepageDetails>> getShopBusinessOverview(@Header("Authorization") String token,
                                                                         @Body HashMap<String,Object> body);



    @POST("Consumer/getInstallationSlots")
    Call<AlrelioResponse<ArrayList<ScheduleDate>>> getInstallationSlots(@Header("Authorization") String token,
                                                                         @Body HashMap<String,Object> body);

    @POST("ConsumerServicerequest/getIssuesList")
    Call<AlrelioResponse<ArrayList<Issues>>> getIssues(@Header("Authorization") String token,
                                                        @Body HashMap<String,Object> body);


    @POST("Xpert/getCustomerDevices")
    Call<AlrelioResponse<ArrayList<CustomerDevices>>> getCustomerDevices(@Header("Authorization") String token,
                                                          @Body HashMap<String,Object> body);
    @POST("Xpert/getUserLocations")
    Call<AlrelioResponse<ArrayList<ConsumerAddress>>> getUserLocations(@Header("Authorization") String token,
                                                                         @Body HashMap<String,Object> body);
    @POST("EngineerConsumer/getCustomers")
    Call<AlrelioResponse<ArrayList<Customer>>> getCustomers(@Header("Authorization") String token,
                                                            @Body HashMap<String,Object> body);

    @POST("PartnerRetaillocation/getRetailLocations")
    Call<AlrelioResponse<ArrayList<Shop>>> getShops(@Header("Authorization") String token,
                                                     @Body HashMap<String,Object> body);


    @POST("Retailer/getMonthlyRetailerData")
    Call<AlrelioResponse<ArrayList<ShopRetailerPerformanceModel>>> getShopRetailerPeformance(@Header("Authorization") String token,
                                                                                    @Body HashMap<String,Object> body);

    /**
     * Unlike most writes here, the reply is typed, so the created Customer can be read straight
     * from the payload.
     */
    @POST("EngineerConsumer/createCustomer")
    Call<AlrelioResponse<Customer>> createCustomer(@Header("Authorization") String token,
                                                   @Body HashMap<String,Object> body);

    @POST("RetailerNotificationLogs/getNotifications")
    Call<AlrelioResponse<ArrayList<RetailNotification>>> getNotificationsList(@Header("Authorization") String token,
                                                                               @Body HashMap<String,Object> body);


    @POST("Retailer/getDeviceDetailsLastThreeDays")
    Call<AlrelioResponse<ArrayList<DeviceDetails>>> getLastThreeDaysDevice(@Header("Authorization") String token,
                                                                             @Body HashMap<String,Object> body);

    /**
     * The reply is raw, so success can only be judged from AlrelioResponse's own fields and the
     * HTTP status.
     */
    @POST("RetailerNotificationLogs/sendNotification")
    Call<AlrelioResponse> submitFeedback(@Header("Authorization") String token,
                                         @Body HashMap<String,Object>  body);

    @POST("RetailUser/setDeviceToken")
    Call<AlrelioResponse> updatePushNotifcationToken(@Header("Authorization") String token,
                                                     @Body HashMap<String,Object> body);


    @POST("RetailerNotificationLogs/markReadNotification")
    Call<AlrelioResponse> markReadNotification(@Header("Authorization") String token,
                                                @Body HashMap<String,Object> body);

    /**
     * Posts to the markLeave path, even though the method name refers to attendance in general.
     */
    @POST("ServicelocationEngineerAttendance/markLeave")
    Call<AlrelioResponse> godrejupdateAttendance(@Header("Authorization") String token,
                                                 @Body HashMap<String,Object> body);

    /**
     * checkIn and checkOut post to the same checkInOrCheckOut path with the same types. Only the
     * body the caller builds tells the server which action is meant.
     */
    @POST("ServicelocationEngineerAttendance/checkInOrCheckOut")
    Call<AlrelioResponse> checkIn(@Header("Authorization") String token,
                                  @Body HashMap<String,Object> body);

    @POST("ServicelocationEngineerAttendance/checkInOrCheckOut")
    Call<AlrelioResponse> checkOut(@Header("Authorization") String token,
                                   @Body HashMap<String,Object> body);

    @POST("ServicelocationEngineerAttendance/setActualWorkHours")
    Call<AlrelioResponse> setActualWorkHours(@Header("Authorization") String token,
                                             @Body HashMap<String,Object> body);


    /**
     * Another variant of the shared count path, decoded as a SubSetCategory list.
     * getProductDisplaySaleCount has exactly the same path and types.
     */
    @POST("RetailCompetitionSale/getCompetitionSaleOrDisplayShareCount")
    Call<AlrelioResponse<ArrayList<SubSetCategory>>> getProductCompetitionSaleCount(@Header("Authorization") String token,
                                                                                     @Body HashMap<String,Object> body);

    /**
     * Both marks and reads attendance in one round trip, returning the resulting history as a
     * list.
     */
    @POST("ServicelocationEngineerAttendance/markAndGetAttendance")
    Call<AlrelioResponse<ArrayList<AttendanceHistoryWorkStatus>>> markAndGetAttendance(@Header("Authorization") String token,
                                                                                       @Body HashMap<String,Object> body);


    /**
     * Same getBrandOrCategory path as getExclusiveBrandForBrand. The body decides whether
     * categories or brands come back, and this method must only be used when the reply matches
     * SubCategory.
     */
    @POST("ExclusiveBrands/getBrandOrCategory")
    Call<AlrelioResponse<ArrayList<SubCategory>>> getProductSubCategory(@Header("Authorization") String token,
                                                                         @Body HashMap<String,Object> body);

    /**
     * Decodes the shared getBrandOrCategory reply as Brand objects. The caller's body must ask for
     * brands, or the mapped fields will not line up.
     */
    @POST("ExclusiveBrands/getBrandOrCategory")
    Call<AlrelioResponse<ArrayList<Brand>>> getExclusiveBrandForBrand(@Header("Authorization") String token,
                                                                                   @Body HashMap<String,Object> body);
    /**
     * A GET with no Authorization parameter and no body; the static Content-Type header is the
     * only header declared on it.
     */
    @GET("Xpert/xpertConfig")
    @Headers("Content-Type:application/json")
    Call<AlrelioResponse<Config>> getXpertConfig();


    /**
     * Takes no Authorization parameter, so it can be called before any token exists.
     */
    @POST("RetailUser/retailUserLogin")
    Call<AlrelioResponse<RetailLoginResponse>> getLoginResponse(@Body HashMap<String, Object> params);


    @POST("Consumer/getProductList")
    Call<AlrelioResponse<ArrayList<Product>>> getProducts(@Header("Authorization") String token,
                                                          @Body HashMap<String,Object> body);

    @POST("Consumer/updateConsumerProduct")
    Call<AlrelioResponse> updateConsumerProduct(@Header("Authorization") String token,
                                                @Body HashMap<String,Object> body);

    @POST("Xpert/createRetailerRequest")
    Call<AlrelioResponse> createRetailerRequest(@Header("Authorization") String token,
                                                @Body HashMap<String,Object> body);

    /**
     * Takes a typed model instead of a map, so Gson writes that object's fields by name, skipping
     * nulls, as the JSON body.
     */
    @POST("ServiceLocation/getServiceLocationsForCarryIn")
    Call<AlrelioResponse<ArrayList<ServiceCentre>>> getServiceCentres(@Header("Authorization") String token,
                                                                       @Body ServiceLocationForCarryIn body);

    @POST("EngineerConsumerProducts/deleteSalesProduct")
    Call<AlrelioResponse> deleteSales(@Header("Authorization") String token,
                                                @Body HashMap<String,Object> body);

    /**
     * getSubCatCompetitionSaleCount and getSubCatDisplaySaleCount share path and types and differ
     * only by name. Here the payload is a single SubCatMain object, not a list.
     */
    @POST("RetailCompetitionSale/getCompetitionSaleOrDisplayShareCount")
    Call<AlrelioResponse<SubCatMain>> getSubCatCompetitionSaleCount(@Header("Authorization") String token,
                                                                        @Body HashMap<String,Object> body);

    @POST("RetailDisplayLogs/createDisplayLog")
    Call<AlrelioResponse> updateDisplayCount(@Header("Authorization") String token,
                                             @Body HashMap<String,Object> body);


    @POST("ServicelocationEngineerAttendance/salesmenTimeoutApproval")
    Call<AlrelioResponse> salesmenTimeoutApproval(@Header("Authorization") String token,
                                                @Body HashMap<String,Object> body);



    /**
     * Unlike the other attendance writes, this call returns a typed WorkStatus payload instead of
     * a raw response.
     */
    @POST("ServicelocationEngineerAttendance/salesmanCheckOut")
    Call<AlrelioResponse<WorkStatus>> timeoutRetailer(@Header("Authorization") String token,
                                                        @Body HashMap<String,Object> body);


    /**
     * Same createCompetitionOrDisplayShare path and types as updateReviewData.
     */
    @POST("RetailCompetitionSale/createCompetitionOrDisplayShare")
    Call<AlrelioResponse> updateDisplayCompetitionSale(@Header("Authorization") String token,
                                                        @Body HashMap<String,Object> body);


    /**
     * Sends the ConsumerAddress model itself as the body; the same type is what getUserLocations
     * decodes.
     */
    @POST("Xpert/addLocation")
    Call<AlrelioResponse> addLocation(@Header("Authorization") String token,
                                      @Body ConsumerAddress address);

    @POST("RetailCompetitionSale/getCompetitionSaleOrDisplayShareCount")
    Call<AlrelioResponse<SubCatMain>> getSubCatDisplaySaleCount(@Header("Authorization") String token,
                                                                @Body HashMap<String,Object> body);
    /**
     * updateDisplayImage is used both here, with a DisplayPicture body, and by deleteDisplayDoc,
     * with an Integer-valued map. The body alone tells the two requests apart.
     */
    @POST("RetailCompetitionSale/updateDisplayImage")
    Call<AlrelioResponse> submitDisplayDocs(@Header("Authorization") String token,
                                                                @Body DisplayPicture displayPicture);

    /**
     * A HashMap<String,Integer> body allows only Integer values, so Gson writes every value as a
     * JSON number.
     */
    @POST("RetailCompetitionSale/confirmDisplayImages")
    Call<AlrelioResponse> confirmDisplay(@Header("Authorization") String token,
                                                                @Body HashMap<String,Integer> body);

    /**
     * Shares updateDisplayImage with submitDisplayDocs, but sends only Integer-valued keys instead
     * of a full DisplayPicture.
     */
    @POST("RetailCompetitionSale/updateDisplayImage")
    Call<AlrelioResponse> deleteDisplayDoc(@Header("Authorization") String token,
                                                                @Body HashMap<String,Integer> body);

    @POST("RetailCompetitionSale/getCompetitionSaleOrDisplayShareCount")
    Call<AlrelioResponse<ArrayList<Brand>>> getBrandDisplaySaleCount(@Header("Authorization") String token,
                                                                      @Body HashMap<String,Object> body);

    /**
     * The shared count path again, this time with an Integer-only body and a DisplayPicture list
     * payload, the same type submitDisplayDocs sends.
     */
    @POST("RetailCompetitionSale/getCompetitionSaleOrDisplayShareCount")
    Call<AlrelioResponse<ArrayList<DisplayPicture>>> getDisplayDocs(@Header("Authorization") String token,
                                                                     @Body HashMap<String,Integer> body);
    @POST("RetailCompetitionSale/getCompetitionSaleOrDisplayShareCount")
    Call<AlrelioResponse<ArrayList<SubSetCategory>>> getProductDisplaySaleCount(@Header("Authorization") String token,
                                                                                 @Body HashMap<String,Object> body);

    /**
     * Same write path as updateDisplayCompetitionSale, with identical types.
     */
    @POST("RetailCompetitionSale/createCompetitionOrDisplayShare")
    Call<AlrelioResponse> updateReviewData(@Header("Authorization") String token,
                                                        @Body HashMap<String,Object> body);

    /**
     * Decodes a single ReviewCounts object, not a list.
     */
    @POST("RetailCompetitionSale/getAllCounts")
    Call<AlrelioResponse<ReviewCounts>> getReviewScreenCounts(@Header("Authorization") String token,
                                                        @Body HashMap<String,Object> body);

    @POST("PartnerRetaillocation/verifyLocation")
    Call<AlrelioResponse> verifyStoreLocation(@Header("Authorization") String token,
                                                        @Body HashMap<String,Object> body);

    /**
     * The fourth declaration of getRetailUserHomeData, with the same types as getLocationTarget.
     */
    @POST("Retailer/getRetailUserHomeData")
    Call<AlrelioResponse<HomepageDetails>> getSupervisorHomepageDetails(@Header("Authorization") String token,
                                                                         @Body HashMap<String,Object> body);

    /**
     * Same path as getUnmarkedAttendance, but the payload is a single object, not a list.
     */
    @POST("ServicelocationEngineerAttendance/getAttendance")
    Call<AlrelioResponse<TodayAttendance>> getTodayAttendance(@Header("Authorization") String token,
                                                               @Body HashMap<String,Object> body);
}
