/*
 * Declares the Retrofit service through which the app's screens reach the backend. Each abstract
 * method is one HTTP request: its annotation gives the verb and relative path, and its @Path,
 * @Query, @Header, @Body and @Part arguments fill in the URL, headers and body. Nearly every
 * method takes the device id as the "udid" header and the caller's token as "Authorization"; a
 * few, such as signin, verifyOtp, getMetadata and getFaq, declare no token. Every method returns
 * an unsent Call<JsonObject>, which the caller must execute or enqueue; the reply body comes back
 * as one JSON object. Paged lists share pageno and datetime query values, often with pagesize. The
 * three default methods only reorder their arguments and forward to the annotated method for the
 * same URL.
 */
package app.analytics;

import com.norvirex.norvirex.api.request.AddCoachToAcademyRequest;
import com.norvirex.norvirex.api.request.AddGroupToTournamentRequestKt;
import com.norvirex.norvirex.api.request.AddMarketPlaceDateRequestKt;
import com.norvirex.norvirex.api.request.AddPlayerToTeamRequest;
import com.norvirex.norvirex.api.request.AddPlayerToTeamRequestWithSecurity;
import com.norvirex.norvirex.api.request.AddPlayingSquadRequest;
import com.norvirex.norvirex.api.request.AddRoundsToTournamentRequestKt;
import com.norvirex.norvirex.api.request.AddScorerToTournamentRequestKt;
import com.norvirex.norvirex.api.request.AddTeamRequest;
import com.norvirex.norvirex.api.request.AddTeamsToTournamentRequestKt;
import com.norvirex.norvirex.api.request.AddUmpireRequest;
import com.norvirex.norvirex.api.request.CheckPlayerExistRequest;
import com.norvirex.norvirex.api.request.CheckUserCreateMatchRequest;
import com.norvirex.norvirex.api.request.CheckUserTokenRequest;
import com.norvirex.norvirex.api.request.ContactUsRequest;
import com.norvirex.norvirex.api.request.CreateMatchOfficialRequest;
import com.norvirex.norvirex.api.request.CreateMatchRequest;
import com.norvirex.norvirex.api.request.CreatePlayerRequest;
import com.norvirex.norvirex.api.request.CreatePlayerViaNationalIdRequestKt;
import com.norvirex.norvirex.api.request.CreateUserRequest;
import com.norvirex.norvirex.api.request.EndorsePlayerRequest;
import com.norvirex.norvirex.api.request.GenerateNrrRequest;
import com.norvirex.norvirex.api.request.GiveRating;
import com.norvirex.norvirex.api.request.MatchPauseRequest;
import com.norvirex.norvirex.api.request.PlayerIdRequest;
import com.norvirex.norvirex.api.request.ReadNotificationRequest;
import com.norvirex.norvirex.api.request.RemovePlayerFromTeamRequest;
import com.norvirex.norvirex.api.request.ResendOtpRequest;
import com.norvirex.norvirex.api.request.ServicesContactLogRequest;
import com.norvirex.norvirex.api.request.SetGroundLatLongRequest;
import com.norvirex.norvirex.api.request.SetMatchEndRequest;
import com.norvirex.norvirex.api.request.SetMatchOfficialRequest;
import com.norvirex.norvirex.api.request.SetMatchStartInningRequest;
import com.norvirex.norvirex.api.request.SetTournamentHeroRequest;
import com.norvirex.norvirex.api.request.SetTournametAsFavoriteRequest;
import com.norvirex.norvirex.api.request.SigninPinRequest;
import com.norvirex.norvirex.api.request.SigninRequest;
import com.norvirex.norvirex.api.request.UpdateNorviRexRequest;
import com.norvirex.norvirex.api.request.UpdateMatchOversRequest;
import com.norvirex.norvirex.api.request.UpdatePlayerProfileInTeamRequest;
import com.norvirex.norvirex.api.request.UpdatePlayerRequest;
import com.norvirex.norvirex.api.request.UpdatePlayerViaNationalIdRequest;
import com.norvirex.norvirex.api.request.UpdateProfileRequest;
import com.norvirex.norvirex.api.request.UpdatePushToken;
import com.norvirex.norvirex.api.request.UpdateSellerProfileRequest;
import com.norvirex.norvirex.api.request.UpdateTeamRequest;
import com.norvirex.norvirex.api.request.UpdateTossDetailsRequest;
import com.norvirex.norvirex.api.request.UpdateTournamentAwardRequestKt;
import com.norvirex.norvirex.api.request.UploadContactRequest;
import com.norvirex.norvirex.api.request.VerifyOtpRequest;
import com.norvirex.norvirex.model.AcademyRegistrationRequest;
import com.norvirex.norvirex.model.AddPaymentRequestKt;
import com.norvirex.norvirex.model.GroundRegistrationRequest;
import com.norvirex.norvirex.model.ShopRegistrationRequest;
import com.norvirex.norvirex.model.TournamentRegistrationRequest;
import com.norvirex.norvirex.model.UpdatePaymentRequestKt;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.truecaller.android.sdk.TrueProfile;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Part;
import retrofit2.http.Path;
import retrofit2.http.Query;

/**
 * Retrofit.create turns this interface into a proxy, so only the default methods have bodies; they
 * run as written and call back into the proxy. Several names are overloaded (searchTeams,
 * getMyTeams, getTournamentTeams, getPlayerProfileInsights, getTournamentSponsorDetail), each with
 * its own annotation. Java picks among them by argument list, so a call with a different argument
 * count binds to the other overload and its URL.
 */
public interface ApiService {

    /**
     * PUT whose body is the UpdateTeamRequest serialized by the Retrofit converter. Retrofit skips
     * a header whose value is null, so a null udid or token drops that header rather than sending
     * it empty.
     */
    @PUT("team/update-team")
    Call<JsonObject> updateTeam(@Header("udid") String udid, @Header("Authorization") String token, @Body UpdateTeamRequest requestObject);

    /**
     * id is a String path value, so Retrofit percent-encodes it. A null id makes building the
     * request throw IllegalArgumentException before anything is sent.
     */
    @GET("newsfeed/get-news-feed-like-player/{id}")
    Call<JsonObject> getNewsFeedLikePlayers(@Header("udid") String udid, @Header("Authorization") String token, @Path("id") String id);

    /**
     * Sends the same SigninRequest body type that signin posts, but unlike signin it also carries
     * the Authorization header.
     */
    @POST("player/send-otp-at-player-add-in-team")
    Call<JsonObject> sendOtpAtPlayerAddInTeam(@Header("udid") String udid, @Header("Authorization") String token, @Body SigninRequest requestObject);

    /**
     * The booking home's service categories (grounds, academies, shops, umpires, ...).
     */
    @GET("booking/get-eco-system-detail")
    Call<JsonObject> getEcoSystemDetail(@Header("udid") String udid, @Header("Authorization") String token);

    /**
     * Declares no path, query or body value, so the request varies only by the two headers and
     * asks for no particular page.
     */
    @GET("booking/get-my-eco-system-list")
    Call<JsonObject> getMyEcoSystemList(@Header("udid") String udid, @Header("Authorization") String token);

    /**
     * A GET whose path carries both ids as primitive ints, so both segments are always filled;
     * tournament 12 and team 7 request ".../remove-teams-in-tournament/12/7".
     */
    @GET("tournament/remove-teams-in-tournament/{tournamentId}/{teamId}")
    Call<JsonObject> removeTeamsFromTournament(
        @Header("udid") String udid,
        @Header("Authorization") String token,
        @Path("tournamentId") int tournamentId,
        @Path("teamId") int teamId
    );

    /**
     * The body is a JsonObject the caller builds, so its keys are not checked here. The PUT sends
     * whatever fields the caller put in.
     */
    @PUT("adsponsor/add-sponsor-viewer")
    Call<JsonObject> addSponsorViewer(@Header("udid") String udid, @Header("Authorization") String token, @Body JsonObject jsonObject);

    /**
     * type is a primitive int and is always in the query, 0 included. filterType is a String and
     * is left out of the URL when null.
     */
    @GET("tournament/get-tournaments-filter")
    Call<JsonObject> getTournamentsFilter(@Header("udid") String udid, @Header("Authorization") String token,
                             @Query("type") int type, @Query("filterType") String filterType);

    /**
     * Posts the same AddPaymentRequestKt type that addPaymentRequest, addLiveStreamingPayment and
     * addLiveStreamPaymentRequest send, each to its own path.
     */
    @POST("cricinsightspayment/add-cricinsights-payment")
    Call<JsonObject> addCricInsightsPayment(@Header("udid") String udid, @Header("Authorization") String token, @Body AddPaymentRequestKt addPaymentRequest);

    /**
     * pageNo and dateTime are boxed Long, so a null leaves that key out of the query. A null
     * searchByType likewise drops "type", and the request then carries only the values that are
     * set.
     */
    @GET("search/global-search-without-keyword")
    Call<JsonObject> globalSearchWithoutKeyword(@Header("udid") String udid, @Header("Authorization") String token,
                                   @Query("type") String searchByType, @Query("pageno") Long pageNo, @Query("datetime") Long dateTime);

    /**
     * matchId is a primitive int, so the segment is always present; 0 is sent as ".../0" and is
     * not rejected on this side.
     */
    @GET("insights/match/upcoming/get-ball-wise-wicket-chart-data/{matchId}")
    Call<JsonObject> getBallWiseWicketChartData(@Header("udid") String udid, @Header("Authorization") String token, @Path("matchId") int matchId);

    /**
     * The tournament id always fills the path. lastdatetime is a boxed Long query value and is
     * omitted when null.
     */
    @GET("tournament/get-tournament-ad-sponsor-detail/{tournamentid}")
    Call<JsonObject> getTournamentAdSponsorDetail(@Header("udid") String udid, @Header("Authorization") String token, @Path("tournamentid") int tournamentid, @Query("lastdatetime") Long lastdatetime);

    /**
     * pagesize is a primitive int and always sent, while pageno and datetime drop out when null.
     * User 5, page 1, size 20 with a null datetime request
     * ".../get-marketplace-whole-data/5?pageno=1&pagesize=20".
     */
    @GET("marketplace/get-marketplace-whole-data/{userId}")
    Call<JsonObject> getMarketplaceWholeData(@Header("udid") String udid, @Header("Authorization") String token, @Path("userId") int userId,
                               @Query("pageno") Long pageno, @Query("datetime") Long datetime, @Query("pagesize") int pagesize);

    /**
     * month and year are Strings, sent exactly as the caller formats them; a null either one drops
     * that key. pageSize is always in the query.
     */
    @GET("sqs/get-sqs-leaderboard")
    Call<JsonObject> getSqsLeaderboard(@Header("udid") String udid, @Header("Authorization") String token,
                          @Query("month") String month,
                          @Query("year") String year,
                          @Query("pageno") Long pageno,
                          @Query("datetime") Long dateTime,
                          @Query("pagesize") int pageSize);

    /**
     * Sends a CheckUserTokenRequest. checkUserHasScoringToken, startMatch, deleteMatch,
     * checkUserCanStartMatch and checkUserCanUploadMatchMedia send the same type, each to its own
     * path.
     */
    @POST("match/check-user-can-delete-match")
    Call<JsonObject> checkUserCanDeleteMatch(@Header("udid") String udid, @Header("Authorization") String token, @Body CheckUserTokenRequest checkUserTokenRequest);

    /**
     * PUT with a GroundRegistrationRequest body; addGround posts the same type to add-ground.
     */
    @PUT("booking/update-ground")
    Call<JsonObject> updateGround(@Header("udid") String udid, @Header("Authorization") String token, @Body GroundRegistrationRequest groundRegistrationRequest);

    /**
     * Uses the same paging trio as getMarketplaceWholeData (nullable pageno and datetime,
     * always-sent pageSize), against the seller's active-posts path.
     */
    @GET("marketplace/get-seller-active-posts/{userId}")
    Call<JsonObject> getSellerActivePosts(@Header("udid") String udid, @Header("Authorization") String token,
                          @Path("userId") int userId,
                          @Query("pageno") Long pageno,
                          @Query("datetime") Long dateTime,
                          @Query("pagesize") int pageSize);

    /**
     * Retrofit binds the Java parameter newsId to the "{id}" segment by the annotation's name, not
     * by the Java name.
     */
    @GET("association-news/news/get-news-detail/{id}")
    Call<JsonObject> getNewsDetail(@Header("udid") String udid, @Header("Authorization") String token, @Path("id") int newsId);

    /**
     * Both path values are ints and always present; the Java name serviceId fills "{id}". The page
     * pair after them is optional.
     */
    @GET("booking/get-services-matches/{id}/{type}")
    Call<JsonObject> getServicesMatches(@Header("udid") String udid, @Header("Authorization") String token, @Path("id") int serviceId, @Path("type") int type,
                           @Query("pageno") Long pageno, @Query("datetime") Long datetime);

    /**
     * groundId is a String query value and is dropped when null, so a caller can leave out the
     * ground. cityId always fills the path.
     */
    @GET("match/arrange/get-team-list-by-city/{cityId}")
    Call<JsonObject> getTeamListByCity(@Header("udid") String udid, @Header("Authorization") String token,
                          @Path("cityId") int cityId,
                          @Query("groundId") String groundId,
                          @Query("pageno") Long pageNo, @Query("datetime") Long dateTime);

    /**
     * A PUT with no body. Both values travel in the percent-encoded path, and a null for either
     * throws while the request is being built.
     */
    @PUT("story/save-story/{id}/{type}")
    Call<JsonObject> saveStory(@Header("udid") String udid, @Header("Authorization") String token,
                  @Path("id") String selectedId,
                  @Path("type") String isTeamOrPlayer);

    /**
     * Both player ids fill the path. The six filters are Strings, and each null one is left out,
     * so the server sees only the filters the caller set.
     */
    @GET("insights/player/compare/get-player-compare-batting-insights/{playerId}/{secondPlayerId}")
    Call<JsonObject> getPlayerCompareBattingInsights(@Header("udid") String udid, @Header("Authorization") String token,
                                        @Path("playerId") int playerId,
                                        @Path("secondPlayerId") int secondPlayerId,
                                        @Query("teamId") String teamId,
                                        @Query("tournamentId") String tournamentId,
                                        @Query("ballType") String ballType,
                                        @Query("matchInning") String matchInning,
                                        @Query("matchOver") String matchOver,
                                        @Query("matchYear") String matchYear
                                        );

    /**
     * Carries only the int match id in the path, with no query and no body.
     */
    @GET("booking/get-match-eco-system-rating-data/{matchId}")
    Call<JsonObject> getMatchEcoSystemRatingData(@Header("udid") String udid, @Header("Authorization") String token,
                                  @Path("matchId") int matchId);

    /**
     * associationId is an int here, so it is always present. Other association paths, such as
     * getAssociationDetail, take the id as a String that must be non-null.
     */
    @GET("association/get-white-label-setting/{associationId}")
    Call<JsonObject> getWhiteLabelSetting(@Header("udid") String udid, @Header("Authorization") String token,
                                    @Path("associationId") int associationId);

    /**
     * flag is an int carried in the path. The caller chooses its value, and nothing on this side
     * checks its range.
     */
    @PUT("team/follow-unfollow-team/{teamId}/{flag}")
    Call<JsonObject> followUnfollowTeam(@Header("udid") String udid,
                           @Header("Authorization") String token,
                           @Path("teamId") int teamId,
                           @Path("flag") int flag);

    /**
     * associationId is a String path value, so null throws when the request is built. yearId, a
     * query value, is simply left out when null.
     */
    @GET("leaderboard/get-leaderboard-filter/{association_id}/{tournament_id}")
    Call<JsonObject> getLeaderboardFilter(@Header("udid") String udid, @Header("Authorization") String token,
                          @Path("association_id") String associationId,
                          @Path("tournament_id") int tournamentId,
                          @Query("yearId") String yearId);

    /**
     * The template lists {cityId} before {tournamentId}, but the Java parameters come in the other
     * order. Retrofit matches by name, so a call with 9 then 3 requests
     * ".../get-ad-sponsor-details/3/9": tournament 9, city 3.
     */
    @GET("adsponsor/get-ad-sponsor-details/{cityId}/{tournamentId}")
    Call<JsonObject> getAdSponsorDetails(@Header("udid") String udid, @Header("Authorization") String token,
                            @Path("tournamentId") int tournamentId,
                            @Path("cityId") int cityId);

    /**
     * The body is a caller-built JsonObject, and the path names the record through updateId and
     * type. A null type throws before anything is sent.
     */
    @PUT("booking/rating/update-rating-information-detail/{updateId}/{type}")
    Call<JsonObject> updateRatingInformationDetail(@Header("udid") String udid, @Header("Authorization") String token,
                                      @Path("updateId") int updateId,
                                      @Path("type") String type,
                                      @Body JsonObject jsonObject);

    /**
     * PUT with the same AddMarketPlaceDateRequestKt body that addMarketPlace posts; only the verb
     * and path differ.
     */
    @PUT("marketplace/update-market-place")
    Call<JsonObject> updateMarketPlace(@Header("udid") String udid, @Header("Authorization") String token, @Body AddMarketPlaceDateRequestKt addMarketPlaceData);

    /**
     * The marketplace landing page (tips, testimonials, plans) for the country of a city.
     */
    @GET("marketplace/get-market-place-plan-data")
    Call<JsonObject> getMarketPlacePlanData(@Header("udid") String udid, @Header("Authorization") String token,
                                            @Query("countryId") String countryId,
                                            @Query("language") String language);

    /**
     * The annotation binds the Java parameter selectedSellerId to the "sellerId" key. Both ints
     * are always sent, and a null countryId is left off.
     */
    @GET("marketplace/get-plan-detail")
    Call<JsonObject> getPlanDetail(@Header("udid") String udid, @Header("Authorization") String token,
                             @Query("marketPlaceId") int marketPlaceId,
                             @Query("sellerId") int selectedSellerId,
                             @Query("countryId") String countryId);

    /**
     * A POST with no body: the search text rides in the path, percent-encoded so a space becomes
     * %20 and a slash stays inside the segment. pagesize is always sent.
     */
    @POST("user/uploaded-contact-invite-player-quick-search/{name}")
    Call<JsonObject> quickSearchUploadedContactInvitePlayer(@Header("udid") String udid, @Header("Authorization") String token,
                        @Path("name") String name,
                        @Query("pageno") Long pageno,
                        @Query("datetime") Long datetime,
                        @Query("pagesize") int pagesize);

    /**
     * language is the only value besides the headers, and it is dropped from the URL when null.
     */
    @GET("staticcontent/get-website-embed-code-data")
    Call<JsonObject> getWebsiteEmbedCodeData(@Header("udid") String udid, @Header("Authorization") String token,
                          @Query("language") String language);

    /**
     * Posts a CreateMatchRequest; updateMatch sends the same type with PUT to update-match.
     */
    @POST("match/create-match")
    Call<JsonObject> createMatch(@Header("udid") String udid, @Header("Authorization") String token, @Body CreateMatchRequest createMatchRequest);

    /**
     * Posts a CreatePlayerViaNationalIdRequestKt. editPlayerRegistration sends
     * UpdatePlayerViaNationalIdRequest with PUT to edit-player-registration.
     */
    @POST("user/add-player-registration")
    Call<JsonObject> addPlayerRegistration(@Header("udid") String udid, @Header("Authorization") String token, @Body CreatePlayerViaNationalIdRequestKt createPlayerviaNationalIdRequest);

    /**
     * type is a String path value, so it must be non-null. It is sent as the caller writes it.
     */
    @GET("booking/get-ecosystem-sort-list/{type}")
    Call<JsonObject> getEcosystemSortList(@Header("udid") String udid, @Header("Authorization") String token, @Path("type") String type);

    /**
     * teamId is a String path value, percent-encoded, and a null throws at build time.
     */
    @GET("team/check-player-player-is-in-team/{teamId}")
    Call<JsonObject> checkPlayerIsInTeam(@Header("udid") String udid, @Header("Authorization") String token,
                          @Path("teamId") String teamId);

    /**
     * The Java name matchOve binds to the "matchOver" query key, because Retrofit uses the
     * annotation's name. Any filter left null is omitted.
     */
    @GET("insights/player/get-performance-against-bowling-types/{playerId}")
    Call<JsonObject> getPerformanceAgainstBowlingTypes(@Header("udid") String udid,
                         @Header("Authorization") String token,
                         @Path("playerId") int playerId
                         , @Query("teamId") String teamId
                         , @Query("tournamentId") String tournamentId
                         , @Query("ballType") String ballType
                         , @Query("matchInning") String matchInning
                         , @Query("matchOver") String matchOve
                         , @Query("matchYear") String matchYear);

    /**
     * The int match id and a String type both sit in the path, so type must be non-null. The
     * "upcoming" sibling, getUpcomingQuickInsights, takes no type.
     */
    @GET("insights/match/past/get-quick-insights/{matchId}/{type}")
    Call<JsonObject> getQuickInsights(@Header("udid") String udid,
                                                     @Header("Authorization") String token,
                                                     @Path("matchId") int matchId,
                                                     @Path("type") String type
                                                     );

    /**
     * latitude and longitude are primitive doubles and always sent, giving "lat=0.0&long=0.0" when
     * the caller passes zeros. sortBy and the page pair drop out when null.
     */
    @GET("booking/get-cricket-shops-data/{cityId}")
    Call<JsonObject> getCricketShopsData(@Header("udid") String udid, @Header("Authorization") String token,
                             @Path("cityId") String cityId,
                            @Query("lat") double latitude,
                            @Query("long") double longitude,
                            @Query("sortBy") String sortBy,
                            @Query("pageno") Long pageNo,
                            @Query("datetime") Long dateTime);

    /**
     * PUT with a caller-built JsonObject. setNewsFeedViewAndClick sends a JsonArray to a different
     * path.
     */
    @PUT("newsfeed/set-sponsor-news-feed-view-and-click")
    Call<JsonObject> setSponsorNewsFeedViewAndClick(@Header("udid") String udid,
                                       @Header("Authorization") String token,
                                       @Body JsonObject jsonObject);

    /**
     * Uses the usual paging trio: pageNo and dateTime can be null and are then left out, while
     * pageSize is always sent.
     */
    @GET("insights/match/get-buy-match-insights-history")
    Call<JsonObject> getBuyMatchInsightsHistory(@Header("udid") String udid, @Header("Authorization") String token,
                          @Query("pageno") Long pageNo,
                          @Query("datetime") Long dateTime,
                          @Query("pagesize") int pageSize);

    /**
     * teamName is percent-encoded into its segment, so a "/" in the name cannot split the path.
     * checkSimilarTeamsExist uses a sibling path without paging.
     */
    @GET("team/get-similar-teams-exists/{teamName}/{cityId}")
    Call<JsonObject> getSimilarTeamsExists(@Header("udid") String udid, @Header("Authorization") String token,
                          @Path("teamName") String teamName,
                          @Path("cityId") int cityId,
                          @Query("pageno") Long pageNo,
                          @Query("datetime") Long dateTime,
                                    @Query("pagesize") int pageSize);

    /**
     * The int match id is the only value sent besides the headers.
     */
    @GET("insights/match/get-best-bowling-performance-in-an-innings/{matchId}")
    Call<JsonObject> getBestBowlingPerformanceInInnings(@Header("udid") String udid,
                             @Header("Authorization") String token,
                             @Path("matchId") int matchId
                             );

    /**
     * A GET whose query carries the viewer update: tournament_id and sponsor_id are ints and
     * always sent, and type is dropped when null.
     */
    @GET("tournament/update-sponsor-viewer")
    Call<JsonObject> updateSponsorViewer(@Header("udid") String udid, @Header("Authorization") String token,
                             @Query("tournament_id") int tournamentId,
                             @Query("type") String type,
                             @Query("sponsor_id") int sponsorId
                             );

    /**
     * Takes the same six nullable String filters as the other player insight calls; only those the
     * caller sets reach the query.
     */
    @GET("insights/player/get-ball-wise-out-batting/{playerId}")
    Call<JsonObject> getBallWiseOutBatting(
        @Header("udid") String udid, @Header("Authorization") String token,
        @Path("playerId") int playerId,
        @Query("teamId") String teamId,
        @Query("tournamentId") String tournamentId,
        @Query("ballType") String ballType,
        @Query("matchInning") String matchInning,
        @Query("matchOver") String matchOver,
        @Query("matchYear") String matchYear
    );

    /**
     * Posts a CreateMatchOfficialRequest. createOfficial instead posts with only a match id in the
     * path and no body.
     */
    @POST("booking/add-match-official")
    Call<JsonObject> addMatchOfficial(@Header("udid") String udid, @Header("Authorization") String token, @Body CreateMatchOfficialRequest createMatchOfficial);

    /**
     * Sends only the two headers; there is no path, query or body value.
     */
    @GET("marketplace/check-marketplace-country-enable")
    Call<JsonObject> checkMarketplaceCountryEnabled(
        @Header("udid") String udid,
        @Header("Authorization") String token
    );

    /**
     * Match id under the "live" path. getUpcomingManageableBowlersInsights has the same shape
     * under "upcoming".
     */
    @GET("insights/match/live/get-manageable-bowlers-insights/{matchId}")
    Call<JsonObject> getManageableBowlersInsights(@Header("udid") String udid, @Header("Authorization") String token,
                                          @Path("matchId") int matchId);

    /**
     * typeofmatch, balltype, locationid and teamId are ints and always sent, so 0 reaches the
     * server as "0". associationid, tournamentid, filter, pageNo and datetime are omitted when
     * null.
     */
    @GET("leaderboard/get-bowling-leaderboard")
    Call<JsonObject> getBowlingLeaderboard(@Header("udid") String udid, @Header("Authorization") String token,
                              @Query("associationid") String associationid,
                              @Query("tournamentid") String tournamentid,
                              @Query("typeofmatch") int typeofmatch,
                              @Query("balltype") int balltype,
                              @Query("locationid") int locationid,
                              @Query("teamId") int teamId,
                              @Query("filter") String filter,
                              @Query("pageno") Long pageNo,
                              @Query("datetime") Long datetime);

    /**
     * cityId is a String path value that must be non-null, and sortBy is optional. Unlike
     * getCricketShopsData, no location is sent.
     */
    @GET("booking/get-live-stream-provider-data/{cityId}")
    Call<JsonObject> getLiveStreamProviderData(@Header("udid") String udid, @Header("Authorization") String token,
                                  @Path("cityId") String cityId,
                                  @Query("sortBy") String sortBy,
                                  @Query("pageno") Long pageNo,
                                  @Query("datetime") Long dateTime
    );

    /**
     * Declares neither a udid nor an Authorization header. Because a GET carries no body, Retrofit
     * adds the fixed content-type as a plain request header.
     */
    @Headers("content-type: application/json")
    @GET("cms/get-faq")
    Call<JsonObject> getFaq();

    /**
     * Posts an AddGroupToTournamentRequestKt built by the caller.
     */
    @POST("tournament/add-tournament-group-and-teams")
    Call<JsonObject> addTournamentGroupAndTeams(@Header("udid") String udid, @Header("Authorization") String token, @Body AddGroupToTournamentRequestKt addTournamentGroup);

    /**
     * Pages without a page size: only pageNo and datetime, each omitted when null.
     */
    @GET("player/get-player-gamification/{playerId}")
    Call<JsonObject> getPlayerGamification(@Header("udid") String udid, @Header("Authorization") String token,
                              @Path("playerId") int playerId,
                              @Query("pageno") Long pageNo,
                              @Query("datetime") Long datetime
    );

    /**
     * Only the int match id fills the path; there is no query or body.
     */
    @GET("mvp/get-match-player-mvp/{matchId}")
    Call<JsonObject> getMatchPlayerMvp(@Header("udid") String udid, @Header("Authorization") String token,
                          @Path("matchId") int matchId);

    /**
     * PUT with a SigninPinRequest, the body type signinWithPin posts without a token; here the
     * Authorization header goes along too.
     */
    @PUT("user/update-user-pin")
    Call<JsonObject> updateUserPin(@Header("udid") String udid, @Header("Authorization") String token, @Body SigninPinRequest signInPinRequest);

    /**
     * DELETE that names only the match. removePlayerFromPlayingSquad is a POST that names one team
     * and player as well.
     */
    @DELETE("match/remove-playing-squad/{matchId}")
    Call<JsonObject> removePlayingSquad(@Header("udid") String udid, @Header("Authorization") String token, @Path("matchId") int matchId);

    /**
     * Match id only; getSavedRuns uses the sibling path with the same shape.
     */
    @GET("insights/match/past/get-missed-runs/{matchId}")
    Call<JsonObject> getMissedRuns(@Header("udid") String udid, @Header("Authorization") String token, @Path("matchId") int matchId);

    /**
     * GET form, keyed by the int tournament id in the path. The POST overload of the same name
     * sends a JsonObject body to a path with no id.
     */
    @GET("tournament/get-tournament-sponsor-detail/{tournamentid}")
    Call<JsonObject> getTournamentSponsorDetail(@Header("udid") String udid, @Header("Authorization") String token, @Path("tournamentid") int tournamentId);

    /**
     * cityIds is one String segment, percent-encoded; a null throws when the request is built.
     */
    @GET("marketplace/get-city-with-active-users/{cityIds}")
    Call<JsonObject> getCityWithActiveUsers(@Header("udid") String udid,
                               @Header("Authorization") String token,
                               @Path("cityIds") String cityIds
    );

    /**
     * id and type pick the rating information in the path; removeRatingDetail and
     * updateRatingInformationDetail use the same pair of values.
     */
    @GET("booking/rating/rating-information-by-type/{id}/{type}")
    Call<JsonObject> getRatingInformationByType(@Header("udid") String udid,
                               @Header("Authorization") String token,
                               @Path("id") int id,
                               @Path("type") String type
    );

    /**
     * Paged list; pageSize is always sent, and pageNo and dateTime only when non-null.
     */
    @GET("insights/tournament/get-tournament-insights-history")
    Call<JsonObject> getTournamentInsightsHistory(
        @Header("udid") String udid, @Header("Authorization") String token,
        @Query("pageno") Long pageNo,
        @Query("datetime") Long dateTime,
        @Query("pagesize") int pageSize
    );

    /**
     * The body is a JsonArray, not an object, so several view or click entries go in one PUT.
     * postNewsFeedView sends a single JsonObject to the same path.
     */
    @PUT("newsfeed/set-news-feed-view-and-click")
    Call<JsonObject> setNewsFeedViewAndClick(@Header("udid") String udid,
                                @Header("Authorization") String token,
                                @Body JsonArray jsonObject);

    /**
     * Declares no Authorization header. countryId fills the path, and pageSize is always in the
     * query.
     */
    @GET("other/get-all-cities/{countryId}")
    Call<JsonObject> getAllCities(@Header("udid") String udid,
                     @Path("countryId") int countryId,
                     @Query("pageno") Long pageNo,
                     @Query("datetime") Long dateTime,
                     @Query("pagesize") int pageSize);

    /**
     * Posts a caller-built JsonObject; its keys are not checked on this side.
     */
    @POST("payment/set-reason-for-cancel-payment")
    Call<JsonObject> setReasonForCancelPayment(@Header("udid") String udid, @Header("Authorization") String token, @Body JsonObject jsonObject);

    /**
     * language is the only value, and it is left out when null.
     */
    @GET("staticcontent/get-your-app-page-data")
    Call<JsonObject> getYourAppPageData(@Header("udid") String udid, @Header("Authorization") String token,
                             @Query("language") String language);

    /**
     * DELETE by int notification id, with no body.
     */
    @DELETE("association/notification/remove-in-app-notifications/{notificationId}")
    Call<JsonObject> removeInAppNotification(@Header("udid") String udid, @Header("Authorization") String token,
                               @Path("notificationId") int notificationId);

    /**
     * PUT with no body: type comes before the int mapping id in the path, and a null type throws
     * at build time.
     */
    @PUT("coupons/update-coupon-details/{type}/{userCouponMappingId}")
    Call<JsonObject> updateCouponDetails(@Header("udid") String udid,
                            @Header("Authorization") String token,
                            @Path("type") String type,
                            @Path("userCouponMappingId") int userCouponMappingId);

    /**
     * Match id only, under the "past" insights path.
     */
    @GET("insights/match/past/get-saved-runs/{matchId}")
    Call<JsonObject> getSavedRuns(@Header("udid") String udid, @Header("Authorization") String token, @Path("matchId") int matchId);

    /**
     * Sends a SigninPinRequest with only the udid header and no token. The Java name
     * verifyOtpRequest does not change the body type.
     */
    @POST("user/user-signin-pin")
    Call<JsonObject> signinWithPin(@Header("udid") String udid, @Body SigninPinRequest verifyOtpRequest);

    /** A team's players, all of them or only those of one option (ApiConstants.TEAM_PLAYERS_OPTION). */
    @GET("team/get-team-players/{team_id}")
    Call<JsonObject> getTeamPlayersOfOption(@Header("udid") String udid, @Header("Authorization") String token,
                    @Path("team_id") String teamId,
                    @Query("option") String option,
                    @Query("pagesize") int pageSize);

    /** getTeamPlayersOfOption in the order its caller gives (Retrofit takes no @Path after a @Query). */
    default Call<JsonObject> getTeamPlayersWithOption(String udid, String token, String option, String teamId, int pageSize) {
        // Swaps the two Strings: callers give option first, but the annotated method wants teamId
        // first. Option "b" with team "42" therefore requests ".../get-team-players/42?option=b".
        // Both are Strings, so a caller who passes teamId first still compiles and sends them
        // crossed.
        return getTeamPlayersOfOption(udid, token, teamId, option, pageSize);
    }

    /** Teams by name, in every association (MyTeamsFragment's search). */
    @GET("team/search-teams/{name}")
    Call<JsonObject> searchTeams(@Header("udid") String udid, @Header("Authorization") String token,
                    @Path("name") String name,
                    @Query("pageno") Long pageNo,
                    @Query("datetime") Long dateTime,
                    @Query("pagesize") int pageSize);

    /**
     * This overload puts an association segment before the name; the overload without it is chosen
     * when the call has one String fewer. Both segments must be non-null.
     */
    @GET("team/search-teams/{association_id}/{name}")
    Call<JsonObject> searchTeams(@Header("udid") String udid, @Header("Authorization") String token,
                    @Path("association_id") String associationId,
                    @Path("name") String name,
                    @Query("pageno") Long pageNo,
                    @Query("datetime") Long dateTime,
                    @Query("pagesize") int pageSize
                    );

    /**
     * Match id under the "live" path; getUpcomingWicketTakingBowlersInsights uses the "upcoming"
     * path.
     */
    @GET("insights/match/live/get-wicket-taking-bowlers-insights/{matchId}")
    Call<JsonObject> getWicketTakingBowlersInsights(@Header("udid") String udid, @Header("Authorization") String token,
                          @Path("matchId") int matchId);

    /**
     * Posts a caller-built JsonObject. addMarketPlacePaymentRequest posts a JsonObject to a
     * different path.
     */
    @POST("marketplace/add-marketplace-payment")
    Call<JsonObject> addMarketplacePayment(@Header("udid") String udid, @Header("Authorization") String token,
                     @Body JsonObject body);

    /**
     * Posts a GenerateNrrRequest together with both headers.
     */
    @POST("tournament/generate-nrr")
    Call<JsonObject> generateNrr(@Header("udid") String udid, @Header("Authorization") String token,
                  @Body GenerateNrrRequest body);

    //Team
    @GET("team/get-my-opponent-teams")
    Call<JsonObject> getMyOpponentTeams(@Header("udid") String udid, @Header("Authorization") String token,
                           @Query("type") String type,
                           @Query("pageno") Long pageno, @Query("datetime") Long datetime,
                           @Query("pagesize") int pageSize);

    //Story
    @GET("story/get-story")
    Call<JsonObject> getStory(
        @Header("udid") String udid,
        @Header("Authorization") String token
    );

    /**
     * teamId is a String path value; tournamentId and year drop out when null.
     */
    @GET("insights/get-team-stat-insights/{teamId}")
    Call<JsonObject> getTeamStatInsights(@Header("udid") String udid, @Header("Authorization") String token,
                        @Path("teamId") String teamId,
                        @Query("tournamentId") String tournamentId,
                        @Query("year") String year
    );

    /**
     * The int match id fills the "{match_id}" segment; nothing else is sent.
     */
    @GET("scoring/get-clone-match-data/{match_id}")
    Call<JsonObject> getCloneMatchData(@Header("udid") String udid,
                         @Header("Authorization") String token,
                         @Path("match_id") int matchId
    );

    /**
     * DELETE by int id. wipeMarketplaceData uses another path and also needs a planId.
     */
    @DELETE("marketplace/remove-market-place-data/{id}")
    Call<JsonObject> removeMarketPlaceData(@Header("udid") String udid, @Header("Authorization") String token, @Path("id") int id);

    /**
     * mediaId is a String path value; a null throws before sending.
     */
    @DELETE("booking/remove-shop-media/{mediaId}")
    Call<JsonObject> removeShopMedia(@Header("udid") String udid, @Header("Authorization") String token, @Path("mediaId") String mediaId);

    /**
     * Posts a CreateUserRequest and also sends the Authorization header.
     */
    @POST("user/create-user")
    Call<JsonObject> createUser(@Header("udid") String udid, @Header("Authorization") String token, @Body CreateUserRequest createUserRequest);

    /**
     * Only the player id; unlike most player insights, no filters are declared.
     */
    @GET("insights/player/get-batsmen-out-between-runs-insights/{playerId}")
    Call<JsonObject> getBatsmenOutBetweenRunsInsights(@Header("udid") String udid, @Header("Authorization") String token,
                                         @Path("playerId") int playerId);

    /**
     * The Java name serviceId binds to "{id}"; the int is always present.
     */
    @GET("booking/get-services-detail/{id}")
    Call<JsonObject> getServicesDetail(@Header("udid") String udid, @Header("Authorization") String token, @Path("id") int serviceId);

    /**
     * DELETE with two int path values and a type query value that is dropped when null.
     */
    @DELETE("match/remove-match-media/{uploadedById}/{mediaId}")
    Call<JsonObject> removeMatchMedia(@Header("udid") String udid, @Header("Authorization") String token,
                         @Path("uploadedById") int uploadedById, @Path("mediaId") int mediaId, @Query("type") String type);

    /**
     * associationId is a String segment and must be non-null.
     */
    @GET("association/get-association-officials/{associationId}")
    Call<JsonObject> getAssociationOfficials(@Header("udid") String udid, @Header("Authorization") String token,
                         @Path("associationId") String associationId);

    /**
     * groupID is a String segment and is percent-encoded.
     */
    @DELETE("tournament/delete-group-from-round/{groupID}")
    Call<JsonObject> deleteGroupFromRound(@Header("udid") String udid, @Header("Authorization") String token,
                                @Path("groupID") String groupID);

    @POST("scoring/sync-scoring")
    @Headers("content-type: application/json")
    Call<JsonObject> syncScoring(@Header("udid") String udid, @Header("Authorization") String token,
                    @Body JsonObject body);

    /**
     * cityId is an int here, while getAllLocalNews and the booking calls take the city as a
     * String.
     */
    @GET("other/get-home-data/{cityId}")
    Call<JsonObject> getHomeData(@Header("udid") String udid, @Header("Authorization") String token,
                                         @Path("cityId") int cityId);

    /**
     * playerName is percent-encoded into its segment; the page pair is optional.
     */
    @GET("tournament/search-tournament-players/{tournamentId}/{playerName}")
    Call<JsonObject> searchTournamentPlayers(@Header("udid") String udid, @Header("Authorization") String token,
                              @Path("tournamentId") int tournamentId,
                              @Path("playerName") String playerName,
                                @Query("pageno") Long pageno, @Query("datetime") Long datetime);

    /**
     * POST with no body: only the two headers go out.
     */
    @POST("user/signout")
    Call<JsonObject> signOut(@Header("udid") String udid, @Header("Authorization") String token);

    /**
     * Sends only the headers. setNewlyAchievedGamificationViewed is a PUT to a sibling path with
     * the same two headers.
     */
    @GET("gamification/get-newly-achieve-gamification")
    Call<JsonObject> getNewlyAchievedGamification(@Header("udid") String udid, @Header("Authorization") String token);

    /**
     * Takes only udid and declares no Authorization header.
     */
    @GET("other/get-all-countries")
    Call<JsonObject> getAllCountries(@Header("udid") String udid);

    /**
     * The Java name matchYear binds to the "year" key, not "matchYear" as in the player calls.
     * Every filter and the page pair are optional.
     */
    @GET("team/get-team-match-photo/{teamId}")
    Call<JsonObject> getTeamMatchPhoto(@Header("udid") String udid, @Header("Authorization") String token,
                          @Path("teamId") int teamId,
                          @Query("tournamentId") String tournamentId,
                          @Query("ballType") String ballType,
                          @Query("matchInning") String matchInning,
                          @Query("matchOver") String matchOver,
                          @Query("year") String matchYear,
                          @Query("pageno") Long pageno, @Query("datetime") Long datetime);

    /**
     * Same two path ids and six optional filters as getPlayerCompareBattingInsights.
     */
    @GET("insights/player/compare/get-player-compare-performance-against-bowling-types/{playerId}/{secondPlayerId}")
    Call<JsonObject> getPlayerComparePerformanceAgainstBowlingTypes(@Header("udid") String udid, @Header("Authorization") String token,
                                        @Path("playerId") int playerId,
                                        @Path("secondPlayerId") int secondPlayerId,
                                        @Query("teamId") String teamId,
                                        @Query("tournamentId") String tournamentId,
                                        @Query("ballType") String ballType,
                                        @Query("matchInning") String matchInning,
                                        @Query("matchOver") String matchOver,
                                        @Query("matchYear") String matchYear);

    /**
     * Sends only the two headers, with no id.
     */
    @GET("booking/get-my-academy")
    Call<JsonObject> getMyAcademy(
        @Header("udid") String udid,
        @Header("Authorization") String token
    );

    /**
     * Match id under the "upcoming" path; getLiveSuggestedBattingOrderInsights is the live
     * version.
     */
    @GET("insights/match/upcoming/get-suggested-batting-order-insights/{matchId}")
    Call<JsonObject> getUpcomingSuggestedBattingOrderInsights(@Header("udid") String udid, @Header("Authorization") String token,
                                          @Path("matchId") int matchId);

    /**
     * lat and long are primitive doubles and isActive is an int, so all three are always in the
     * query.
     */
    @GET("booking/get-ground-detail/{groundId}")
    Call<JsonObject> getGroundDetail(@Header("udid") String udid,
                        @Header("Authorization") String token,
                        @Path("groundId") int groundId,
                        @Query("lat") double latitude,
                        @Query("long") double longitude,
                        @Query("isActive") int isActive);

    /**
     * The int match id is the only value besides the headers.
     */
    @GET("scorecard/get-upcoming-scorecard-info/{match_id}")
    Call<JsonObject> getUpcomingScorecardInfo(@Header("udid") String udid, @Header("Authorization") String token, @Path("match_id") int match_id);

    /**
     * Posts an AddScorerToTournamentRequestKt.
     */
    @POST("tournament/add-tournament-scorer")
    Call<JsonObject> addTournamentScorer(@Header("udid") String udid, @Header("Authorization") String token, @Body AddScorerToTournamentRequestKt requestObject);

    /**
     * Match id only; there is no query or body.
     */
    @GET("insights/match/get-batting-runs-comparison/{matchId}")
    Call<JsonObject> getBattingRunsComparison(
        @Header("udid") String udid,
        @Header("Authorization") String token,
        @Path("matchId") int matchId
    );

    /**
     * Declares no Authorization header. pageno, datetime and lastdatetime are optional Longs, and
     * pageSize is always sent.
     */
    @GET("metadata/get-all-grounds/{cityId}")
    Call<JsonObject> getAllGrounds(@Header("udid") String udid,
                      @Path("cityId") int cityId,
                      @Query("pageno") Long pageno,
                      @Query("datetime") Long datetime,
                      @Query("lastdatetime") Long lastdatetime,
                      @Query("pagesize") int pageSize);

    /**
     * type is a String segment and must be non-null.
     */
    @GET("media/get-team-default-media/{type}")
    Call<JsonObject> getTeamDefaultMedia(@Header("udid") String udid,
                            @Header("Authorization") String token,
                      @Path("type") String type);

    /**
     * PUT with an UpdatePlayerProfileInTeamRequest body.
     */
    @PUT("team/update-player-profile-in-team")
    Call<JsonObject> updatePlayerProfileInTeam(@Header("udid") String udid, @Header("Authorization") String token, @Body UpdatePlayerProfileInTeamRequest updatePlayerProfileInTeamRequest);

    /**
     * Same shape as getTeamDefaultMedia and getTournamentDefaultMedia, with the
     * live-stream-provider path.
     */
    @GET("media/get-live-stream-provider-default-media/{type}")
    Call<JsonObject> getLiveStreamProviderDefaultMedia(@Header("udid") String udid,
                            @Header("Authorization") String token,
                            @Path("type") String type);

    /**
     * A GET by int tournament id. enableTournamentSharePin and verifyTournamentPin are POSTs with
     * JSON bodies.
     */
    @GET("tournament/share-tournament-pin/{tournamentId}")
    Call<JsonObject> shareTournamentPin(@Header("udid") String udid,
                            @Header("Authorization") String token,
                            @Path("tournamentId") int tournamentId);

    /**
     * PUT with a SetMatchStartInningRequest; setMatchEndInning sends the same type to the
     * end-inning path.
     */
    @PUT("match/set-match-start-inning")
    Call<JsonObject> setMatchStartInning(@Header("udid") String udid, @Header("Authorization") String token, @Body SetMatchStartInningRequest body);

    /**
     * DELETE with a String id, while getLiveStreamProviderById takes the id as an int.
     */
    @DELETE("booking/delete-live-stream-provider-by-id/{liveStreamProviderId}")
    Call<JsonObject> deleteLiveStreamProviderById(@Header("udid") String udid, @Header("Authorization") String token, @Path("liveStreamProviderId") String liveStreamProviderId);

    /**
     * Posts a CheckUserTokenRequest to match-start; checkUserCanStartMatch posts the same type to
     * its own check path.
     */
    @POST("match/match-start")
    Call<JsonObject> startMatch(@Header("udid") String udid, @Header("Authorization") String token,
                              @Body CheckUserTokenRequest body);

    /**
     * Sends only the two headers.
     */
    @GET("staticcontent/get-match-report-reasons")
    Call<JsonObject> getMatchReportReasons(@Header("udid") String udid, @Header("Authorization") String token);

    /**
     * matchInning is a primitive int here and always sent, whereas the filtered insight calls take
     * it as an optional String.
     */
    @GET("insights/get-player-bowler-types-of-wickets/{playerId}")
    Call<JsonObject> getPlayerBowlerTypesOfWickets(@Header("udid") String udid, @Header("Authorization") String token,
                                      @Path("playerId") int playerId,
                                      @Query("ballType") String ballType,
                                      @Query("matchInning") int matchInning);

    /**
     * association_id is a String segment; yearId and the page pair are optional.
     */
    @GET("association/get-tournaments-by-association/{association_id}")
    Call<JsonObject> getTournamentsByAssociation(@Header("udid") String udid, @Header("Authorization") String token,
                           @Path("association_id") String association_id,
                                    @Query("yearId") String yearId,
                                    @Query("pageno") Long pageno,
                                    @Query("datetime") Long datetime);

    /**
     * The int player id is the only value sent.
     */
    @GET("player/get-player-filter/{playerId}")
    Call<JsonObject> getPlayerFilter(@Header("udid") String udid, @Header("Authorization") String token, @Path("playerId") int playerId);

    /**
     * Sends only the two headers.
     */
    @GET("booking/get-my-ground-detail")
    Call<JsonObject> getMyGroundDetail(@Header("udid") String udid, @Header("Authorization") String token);

    /**
     * Usual paging trio; pageSize is always present.
     */
    @GET("team/get-my-follow-team")
    Call<JsonObject> getMyFollowedTeams(@Header("udid") String udid, @Header("Authorization") String token,
                           @Query("pageno") Long pageNo,
                           @Query("datetime") Long dateTime,
                           @Query("pagesize") int pageSize);

    /**
     * DELETE naming the match and the innings number, both as ints.
     */
    @DELETE("scoring/remove-inning-data/{matchId}/{inning}")
    Call<JsonObject> removeInningData(@Header("udid") String udid, @Header("Authorization") String token,
                                      @Path("matchId") int matchId,
                                      @Path("inning") int inning
    );

    /**
     * The int tournament id is the only value.
     */
    @GET("special/get-tournament-team-boundary-tracker/{tournamentId}")
    Call<JsonObject> getTournamentTeamBoundaryTracker(@Header("udid") String udid, @Header("Authorization") String token,
                            @Path("tournamentId") int tournamentId);

    /**
     * Match id under the "past" path.
     */
    @GET("insights/match/past/get-match-quick-insights/{matchId}")
    Call<JsonObject> getPastMatchQuickInsights(@Header("udid") String udid, @Header("Authorization") String token,
                                         @Path("matchId") int matchId);

    /**
     * Paged list with an always-sent pageSize.
     */
    @GET("insights/match/get-match-insights-history")
    Call<JsonObject> getMatchInsightsHistory(
        @Header("udid") String udid, @Header("Authorization") String token,
        @Query("pageno") Long pageNo,
        @Query("datetime") Long dateTime,
        @Query("pagesize") int pageSize
    );

    /**
     * Match id under the "upcoming" path; getLiveSuggestedBowlingOrderInsights is the live
     * version.
     */
    @GET("insights/match/upcoming/get-suggested-bowling-order-insights/{matchId}")
    Call<JsonObject> getUpcomingSuggestedBowlingOrderInsights(@Header("udid") String udid, @Header("Authorization") String token,
                                                 @Path("matchId") int matchId);

    /**
     * Posts a caller-built JsonObject.
     */
    @POST("tournament/add-tournament-ground")
    Call<JsonObject> addTournamentGround(@Header("udid") String udid, @Header("Authorization") String token,
                              @Body JsonObject body);

    /**
     * Sends only the headers; getNotificationsSettingsByCategory adds a sub-category id.
     */
    @GET("notifications/get-notifications-settings")
    Call<JsonObject> getNotificationsSettings(
        @Header("udid") String udid,
        @Header("Authorization") String token
    );

    /**
     * Match id under the "live" path.
     */
    @GET("insights/match/live/get-over-wise-runs-comparison-insights/{matchId}")
    Call<JsonObject> getLiveOverWiseRunsComparisonInsights(@Header("udid") String udid, @Header("Authorization") String token,
                                                 @Path("matchId") int matchId);

    /**
     * Page pair only: no size, and each Long is omitted when null.
     */
    @GET("booking/get-shop-cities")
    Call<JsonObject> getShopCities(
        @Header("udid") String udid,
        @Header("Authorization") String token,
        @Query("pageno") Long pageno,
        @Query("datetime") Long datetime
    );

    /**
     * serviceType is an int segment after the tournament id, so both are always present.
     */
    @GET("tournament/get-tournament-officials/{tournamentId}/{serviceType}")
    Call<JsonObject> getTournamentOfficials(
        @Header("udid") String udid,
        @Header("Authorization") String token,
        @Path("tournamentId") int tournamentId,
        @Path("serviceType") int serviceType
    );

    /**
     * Four path values, in the order association, type, searchBy, keyword. searchBy and keyword
     * are percent-encoded Strings that must be non-null; the paging trio follows.
     */
    @GET("match/search-association-match-official/{associationId}/{type}/{searchBy}/{keyword}")
    Call<JsonObject> searchAssociationMatchOfficials(@Header("udid") String udid,
                         @Header("Authorization") String token,
                        @Path("associationId") int associationId,
                        @Path("type") int type,
                        @Path("searchBy") String searchBy,
                        @Path("keyword") String keyword,
                                        @Query("pageno") Long pageNo,
                                        @Query("datetime") Long dateTime,
                                        @Query("pagesize") int pageSize);

    /**
     * Five primitive int path values. A caller with no match or innings still has to pass some
     * int, such as 0, because primitives cannot be left out.
     */
    @GET("insights/tournament/get-tournament-ground-player-batting-wagon-wheel/{tournamentId}/{groundId}/{playerId}/{matchId}/{inning}")
    Call<JsonObject> getTournamentGroundPlayerBattingWagonWheel(@Header("udid") String udid, @Header("Authorization") String token,
                                     @Path("tournamentId") int tournamentId,
                                     @Path("groundId") int groundId,
                                     @Path("playerId") int playerId,
                                     @Path("matchId") int matchId,
                                     @Path("inning") int inning,
                                     @Query("filterType") String filterType);

    /**
     * Player id only. An overload of the same name adds "type" and "screen" query values.
     */
    @GET("insights/get-player-profile-insights/{playerId}")
    Call<JsonObject> getPlayerProfileInsights(@Header("udid") String udid,
                                 @Header("Authorization") String token,
                                 @Path("playerId") int playerId);

    /**
     * The int match id is the only value sent.
     */
    @GET("match/get-match-bonus-point-popup-detail/{matchId}")
    Call<JsonObject> getMatchBonusPointPopupDetail(@Header("udid") String udid,
                                 @Header("Authorization") String token,
                                 @Path("matchId") int matchId);

    /**
     * Posts an EndorsePlayerRequest.
     */
    @POST("player/endorse-player")
    Call<JsonObject> endorsePlayer(@Header("udid") String udid, @Header("Authorization") String token, @Body EndorsePlayerRequest body);

    /**
     * The int tournament id is the only value sent.
     */
    @GET("tournament/get-tournament-awards/{tournamentId}")
    Call<JsonObject> getTournamentAwards(@Header("udid") String udid, @Header("Authorization") String token,
                                      @Path("tournamentId") int tournamentId);

    /**
     * A POST with no body; both ids ride in the path.
     */
    @POST("match/check-scorer-can-add-or-change-scorer/{matchId}/{serviceId}")
    Call<JsonObject> checkScorerCanAddOrChangeScorer(
        @Header("udid") String udid,
        @Header("Authorization") String token,
        @Path("matchId") int matchId,
        @Path("serviceId") int serviceId
    );

    /**
     * The int gamification id is the only value sent.
     */
    @GET("gamification/get-gamification-filter/{playerGamificationId}")
    Call<JsonObject> getGamificationFilter(@Header("udid") String udid,
                                   @Header("Authorization") String token,
                                   @Path("playerGamificationId") int playerGamificationId);

    /**
     * cityId and type are both String segments and must be non-null; sortBy and the page pair are
     * optional.
     */
    @GET("booking/get-services-data/{cityId}/{type}")
    Call<JsonObject> getServicesData(@Header("udid") String udid, @Header("Authorization") String token,
                            @Path("cityId") String cityId,
                            @Path("type") String type,
                            @Query("sortBy") String sortBy,
                            @Query("pageno") Long pageNo,
                            @Query("datetime") Long dateTime);

    /**
     * Posts a SetTournametAsFavoriteRequest.
     */
    @POST("tournament/set-tournaments-as-favourite")
    Call<JsonObject> setTournamentsAsFavourite(@Header("udid") String udid, @Header("Authorization") String token, @Body SetTournametAsFavoriteRequest body);

    /**
     * Sends only the two headers.
     */
    @GET("search/global-search-tab")
    Call<JsonObject> getGlobalSearchTab(@Header("udid") String udid,
                                 @Header("Authorization") String token);

    /**
     * lat and long are always sent, as in getCricketShopsData; sortBy and the page pair are
     * optional.
     */
    @GET("booking/get-ground-detail-by-city/{cityId}")
    Call<JsonObject> getGroundDetailByCity(@Header("udid") String udid, @Header("Authorization") String token,
                        @Path("cityId") String cityId,
                        @Query("lat") double latitude,
                        @Query("long") double longitude,
                        @Query("sortBy") String sortBy,
                        @Query("pageno") Long pageNo,
                        @Query("datetime") Long dateTime);

    /**
     * Posts a caller-built JsonObject.
     */
    @POST("match/map-match-to-tournament-group")
    Call<JsonObject> mapMatchToTournamentGroup(@Header("udid") String udid, @Header("Authorization") String token, @Body JsonObject body);

    /**
     * Sends only the headers; addClaimTshirtData posts to the sibling add path.
     */
    @GET("insights/tshirtoffer/get-claim-tshirt-data")
    Call<JsonObject> getClaimTshirtData(@Header("udid") String udid,
                                     @Header("Authorization") String token);

    /**
     * DELETE by int mapping id.
     */
    @DELETE("tournament/delete-tournament-round/{tournamentRoundMappingId}")
    Call<JsonObject> deleteTournamentRound(@Header("udid") String udid, @Header("Authorization") String token,
                              @Path("tournamentRoundMappingId") int tournamentRoundMappingId);

    /**
     * latitude and longitude are boxed Double path values, written with toString, so 12.5 becomes
     * "12.5". A null throws while the request is being built.
     */
    @GET("match/get-nearby-matches/{latitude}/{longitude}")
    Call<JsonObject> getNearbyMatches(@Header("udid") String udid, @Header("Authorization") String token,
                                @Path("latitude") Double latitude,
                                @Path("longitude") Double longitude);

    /**
     * associationId is a primitive int query value, so it is always sent.
     */
    @GET("player/get-player-profile-info/{player_id}")
    Call<JsonObject> getPlayerProfileInfo(@Header("udid") String udid, @Header("Authorization") String token,
                           @Path("player_id") int player_id,
                             @Query("associationId") int associationId);

    /**
     * The annotation binds the Java name selectedSort to the "sortBy" key, which is dropped when
     * null.
     */
    @GET("organizer/get-tournament-organizer-list/{cityId}")
    Call<JsonObject> getTournamentOrganizerList(@Header("udid") String udid, @Header("Authorization") String token,
                             @Path("cityId") String cityId,
                                   @Query("sortBy") String selectedSort,
                                   @Query("pageno") Long pageNo,
                                   @Query("datetime") Long dateTime);

    /**
     * Posts a caller-built JsonObject.
     */
    @POST("cricinsightspayment/make-refer-and-earn-pro")
    Call<JsonObject> makeReferAndEarnPro(@Header("udid") String udid,
                                @Header("Authorization") String token,
                           @Body JsonObject body);

    /**
     * The int match id is the only value sent.
     */
    @GET("insights/match/get-extras-given-in-an-innings/{matchId}")
    Call<JsonObject> getExtrasGivenInAnInnings(@Header("udid") String udid,
                            @Header("Authorization") String token,
                            @Path("matchId") int matchId);

    /**
     * Both team ids are ints in the path.
     */
    @GET("match/upcoming-matches-by-teams/{team_a}/{team_b}")
    Call<JsonObject> getUpcomingMatchesByTeams(
        @Header("udid") String udid,
        @Header("Authorization") String token,
        @Path("team_a") int team_a, @Path("team_b") int team_b
    );

    /**
     * limit is an int and always sent; status and the page pair drop out when null.
     */
    @GET("association/notification/get-in-app-notification")
    Call<JsonObject> getInAppNotifications(@Header("udid") String udid, @Header("Authorization") String token,
                              @Query("status") String status,
                              @Query("limit") int limit,
                              @Query("pageno") Long pageNo,
                              @Query("datetime") Long dateTime);

    /**
     * Both team ids are ints, so both segments are always present.
     */
    @GET("insights/team/compare/get-team-compare-extras/{teamAId}/{teamBId}")
    Call<JsonObject> getTeamCompareExtras(
        @Header("udid") String udid,
        @Header("Authorization") String token,
        @Path("teamAId") int teamAId,
        @Path("teamBId") int teamBId
    );

    /**
     * Both player ids are ints in the path.
     */
    @GET("insights/get-player-faceoff-bowling-insights/{playerId}/{secondPlayerId}")
    Call<JsonObject> getPlayerFaceoffBowlingInsights(
        @Header("udid") String udid,
        @Header("Authorization") String token,
        @Path("playerId") int playerId,
        @Path("secondPlayerId") int secondPlayerId
    );

    /**
     * Same six optional filters as the player insight calls, plus the page pair.
     */
    @GET("player/get-player-match/{playerId}")
    Call<JsonObject> getPlayerMatches(@Header("udid") String udid, @Header("Authorization") String token,
                          @Path("playerId") int playerId,
                          @Query("teamId") String teamId,
                          @Query("tournamentId") String tournamentId,
                          @Query("ballType") String ballType,
                          @Query("matchInning") String matchInning,
                          @Query("matchOver") String matchOver,
                          @Query("matchYear") String matchYear,
                          @Query("pageno") Long pageno, @Query("datetime") Long datetime);

    /**
     * Multipart upload. Each boxed Integer id becomes its own named part, converted by the
     * Retrofit converter, and Retrofit skips a null part, so the caller fills only the ids that
     * apply. file and secondFile are unnamed parts carrying their own headers; either may be null
     * and is then left out.
     */
    @Multipart
    @POST("other/upload")
    Call<JsonObject> uploadMediaWithIds(@Header("udid") String udid,
                         @Header("Authorization") String token,
                         @Part("user_id") Integer user_id,
                         @Part("team_id") Integer team_id,
                         @Part("match_id") Integer matchId,
                         @Part("tournament_id") Integer tournamentId,
                         @Part MultipartBody.Part file,
                         @Part("service_id") Integer service_id,
                         @Part("coach_center_id") Integer coach_center_id,
                         @Part("ground_id") Integer groundId,
                         @Part("shop_id") Integer shop_id,
                         @Part("market_place_id") Integer marketPlaceId,
                         @Part("market_place_seller_id") Integer market_place_seller_id,
                         @Part("tournament_organizer_id") Integer tournament_organizer_id,
                         @Part MultipartBody.Part secondFile
    );

    /**
     * The int center id is the only value sent.
     */
    @GET("booking/get-coach-details/{centerId}")
    Call<JsonObject> getCoachDetails(
        @Header("udid") String udid, @Header("Authorization") String token,
        @Path("centerId") int centerId
    );

    /**
     * The int match id is the only value sent.
     */
    @GET("graph/get-match-type-of-run-data/{matchId}")
    Call<JsonObject> getMatchTypeOfRunData(@Header("udid") String udid,
                            @Header("Authorization") String token,
                            @Path("matchId") int matchId);

    /**
     * POST with no body. acceptChallenge and cancelChallenge take the same mapping id at sibling
     * paths.
     */
    @POST("match/arrange/reject-challenge/{mappingId}")
    Call<JsonObject> rejectChallenge(@Header("udid") String udid, @Header("Authorization") String token,
                            @Path("mappingId") int mappingId);

    /**
     * typeCode and typeId are both ints in the path.
     */
    @GET("story/get-story-detail/{typeCode}/{typeId}")
    Call<JsonObject> getStoryDetail(@Header("udid") String udid, @Header("Authorization") String token,
                            @Path("typeCode") int typeCode, @Path("typeId") int typeId);

    /**
     * Match id under the "live" path; getMatchScore uses the path without "live".
     */
    @GET("insights/match/live/get-match-score/{matchId}")
    Call<JsonObject> getLiveMatchScore(@Header("udid") String udid, @Header("Authorization") String token,
                             @Path("matchId") int matchId);

    /**
     * The six optional filters plus the paging trio, with pageSize always sent.
     */
    @GET("insights/get-player-bowling-current-form/{playerId}")
    Call<JsonObject> getPlayerBowlingCurrentForm(@Header("udid") String udid,
                                 @Header("Authorization") String token,
                                 @Path("playerId") int playerId,
                                    @Query("teamId") String teamId,
                                    @Query("tournamentId") String tournamentId,
                                    @Query("ballType") String ballType,
                                    @Query("matchInning") String matchInning,
                                    @Query("matchOver") String matchOver,
                                    @Query("matchYear") String matchYear,
                                    @Query("pageno") Long pageno,
                                    @Query("datetime") Long datetime,
                                    @Query("pagesize") int pageSize);

    /**
     * association_id is a String segment and must be non-null.
     */
    @GET("association/get-association-detail/{association_id}")
    Call<JsonObject> getAssociationDetail(@Header("udid") String udid, @Header("Authorization") String token,
                             @Path("association_id") String association_id
    );

    /**
     * Paging trio after the int tournament id.
     */
    @GET("tournament/get-tournament-matches-media/{tournament_id}")
    Call<JsonObject> getTournamentMatchesMedia(@Header("udid") String udid, @Header("Authorization") String token,
                                          @Path("tournament_id") int tournament_id,
                                  @Query("pageno") Long pageno,
                                  @Query("datetime") Long datetime,
                                  @Query("pagesize") int pageSize
    );

    /**
     * overs is a String query value and is dropped when null.
     */
    @GET("insights/match/upcoming/get-fighting-total-insights/{matchId}")
    Call<JsonObject> getUpcomingFightingTotalInsights(@Header("udid") String udid, @Header("Authorization") String token,
                              @Path("matchId") int matchId,
                              @Query("overs") String overs
    );

    /**
     * DELETE by int team id.
     */
    @DELETE("team/delete-team/{teamId}")
    Call<JsonObject> deleteTeam(@Header("udid") String udid, @Header("Authorization") String token,
                              @Path("teamId") int teamId
    );

    /**
     * Both team ids are ints in the path.
     */
    @GET("insights/team/compare/get-team-compare-top-bowler/{teamAId}/{teamBId}")
    Call<JsonObject> getTeamCompareTopBowler(
        @Header("udid") String udid,
        @Header("Authorization") String token,
        @Path("teamAId") int teamAId,
        @Path("teamBId") int teamBId
    );

    /**
     * type is a String segment; the page pair is optional.
     */
    @GET("match/arrange/history-arrange-match/{type}")
    Call<JsonObject> getHistoryArrangeMatch(@Header("udid") String udid, @Header("Authorization") String token,
                               @Path("type") String type,
                               @Query("pageno") Long pageno,
                               @Query("datetime") Long datetime);

    /**
     * Same shape as getUpcomingFightingTotalInsights, under the "live" path.
     */
    @GET("insights/match/live/get-fighting-total-insights/{matchId}")
    Call<JsonObject> getLiveFightingTotalInsights(@Header("udid") String udid, @Header("Authorization") String token,
                              @Path("matchId") int matchId,
                              @Query("overs") String overs
    );

    /**
     * Both team ids are ints in the path.
     */
    @GET("insights/team/compare/get-team-compare-toss/{teamAId}/{teamBId}")
    Call<JsonObject> getTeamCompareToss(
        @Header("udid") String udid,
        @Header("Authorization") String token,
        @Path("teamAId") int teamAId,
        @Path("teamBId") int teamBId
    );

    /**
     * type and filterType are String segments and must be non-null. associationId and pagesize are
     * ints and always sent.
     */
    @GET("survey/get-poll-quiz-data/{type}/{filterType}")
    Call<JsonObject> getPollQuizData(@Header("udid") String udid,
                          @Header("Authorization") String token,
                        @Path("type") String type,
                        @Path("filterType") String filterType,
                        @Query("associationId") int associationId,
                        @Query("pageno") Long pageno,
                          @Query("datetime") Long datetime,
                          @Query("pagesize") int pagesize);

    /**
     * Posts a TournamentRegistrationRequest.
     */
    @POST("tournament/create-tournament")
    Call<JsonObject> createTournament(@Header("udid") String udid, @Header("Authorization") String token, @Body TournamentRegistrationRequest createTournamentRequest);

    /**
     * The int match id is the only value sent.
     */
    @GET("insights/match/get-overs-comparison/{matchId}")
    Call<JsonObject> getOversComparison(@Header("udid") String udid, @Header("Authorization") String token,
                                 @Path("matchId") int matchId
    );

    /**
     * Match id under the "live" path.
     */
    @GET("insights/match/live/get-actual-batting-order-insights/{matchId}")
    Call<JsonObject> getActualBattingOrderInsights(
        @Header("udid") String udid,
        @Header("Authorization") String token,
        @Path("matchId") int matchId
    );

    /**
     * The int match id is the only value sent.
     */
    @GET("insights/match/get-best-partnership-in-an-innings/{matchId}")
    Call<JsonObject> getBestPartnershipInInnings(
        @Header("udid") String udid,
        @Header("Authorization") String token,
        @Path("matchId") int matchId
    );

    /**
     * Posts a CheckUserCreateMatchRequest.
     */
    @POST("match/check-user-can-create-match")
    Call<JsonObject> checkUserCanCreateMatch(@Header("udid") String udid, @Header("Authorization") String token, @Body CheckUserCreateMatchRequest createRequest);

    /**
     * countryId is an int path value; is_call_from and language are optional.
     */
    @GET("insights/get-purchase-pro-screen-data/{countryId}")
    Call<JsonObject> getPurchaseProScreenData(@Header("udid") String udid, @Header("Authorization") String token,
                         @Path("countryId") int countryId,
                         @Query("is_call_from") String isCallFrom,
                         @Query("language") String language);

    /**
     * name is a percent-encoded segment; type and the page pair are optional.
     */
    @GET("search/global-search/{name}")
    Call<JsonObject> globalSearchByName(@Header("udid") String udid,
                           @Header("Authorization") String token,
                           @Path("name") String name,
                                 @Query("type") String searchByType,
                                 @Query("pageno") Long pageNo,
                                 @Query("datetime") Long dateTime);

    /**
     * The int user id is the only value sent.
     */
    @GET("marketplace/get-seller-buyer-view-profile/{userId}")
    Call<JsonObject> getSellerBuyerViewProfile(
        @Header("udid") String udid,
        @Header("Authorization") String token,
        @Path("userId") int userId
    );

    /**
     * DELETE by int id.
     */
    @DELETE("cricinsightspayment/remove-user-registered-device/{id}")
    Call<JsonObject> removeUserRegisteredDevice(@Header("udid") String udid,
                         @Header("Authorization") String token,
                         @Path("id") int id);

    /**
     * DELETE with planId as an always-sent int query value next to the path id.
     */
    @DELETE("marketplace/wipe-marketplace-data/{marketPlaceId}")
    Call<JsonObject> wipeMarketplaceData(
        @Header("udid") String udid,
        @Header("Authorization") String token,
        @Path("marketPlaceId") int marketPlaceId,
        @Query("planId") int planId
    );

    /**
     * Paging trio after the int association id.
     */
    @GET("videoanalysis/get-batch-list/{associationId}")
    Call<JsonObject> getBatchList(@Header("udid") String udid, @Header("Authorization") String token,
                               @Path("associationId") int associationId,
                               @Query("pageno") Long pageno,
                               @Query("datetime") Long datetime,
                               @Query("pagesize") int pageSize);

    /**
     * Posts a caller-built JsonObject.
     */
    @POST("match/report-match")
    Call<JsonObject> reportMatch(@Header("udid") String udid, @Header("Authorization") String token,
                  @Body JsonObject body);

    /**
     * Posts a caller-built JsonObject.
     */
    @POST("marketplace/mark-post-as-sold")
    Call<JsonObject> markPostAsSold(@Header("udid") String udid, @Header("Authorization") String token,
                    @Body JsonObject body);

    /**
     * Multipart. The match and tournament ids are boxed, and a null one is skipped. file_name,
     * orientation and file_type are RequestBody parts the caller builds with their own media
     * types, and the file is an unnamed part.
     */
    @Multipart
    @POST("other/save-video-upload-data")
    Call<JsonObject> saveVideoUploadData(
        @Header("udid") String udid,
        @Header("Authorization") String token,
        @Part("match_id") Integer matchId,
        @Part("tournament_id") Integer tournamentId,
        @Part("file_name") RequestBody fileName,
        @Part("orientation") RequestBody orientation,
        @Part("file_type") RequestBody fileType,
        @Part MultipartBody.Part file
    );

    /**
     * PUT with no body; isEnable is an int in the path.
     */
    @PUT("tournament/enable-disable-tournament-bonus-point/{tournamentId}/{isEnable}")
    Call<JsonObject> enableDisableTournamentBonusPoint(
        @Header("udid") String udid,
        @Header("Authorization") String token,
        @Path("tournamentId") int tournamentId,
        @Path("isEnable") int isEnable
    );

    /**
     * DELETE with a String shop id; a null throws at build time.
     */
    @DELETE("booking/remove-shop/{shopId}")
    Call<JsonObject> removeShop(
        @Header("udid") String udid,
        @Header("Authorization") String token,
        @Path("shopId") String shopId
        );

    /**
     * POST with no body: the team id in the path and pagesize in the query.
     */
    @POST("team/get-team-with-players/{team_id}")
    Call<JsonObject> getTeamWithPlayers(@Header("udid") String udid,
                           @Header("Authorization") String token,
                           @Path("team_id") String team_id,
                           @Query("pagesize") int pagesize);

    /**
     * Shares "booking/update-services-detail" with updateUmpireServicesDetail; only the body type,
     * AddCoachToAcademyRequest, differs.
     */
    @PUT("booking/update-services-detail")
    Call<JsonObject> updateCoachServicesDetail(@Header("udid") String udid, @Header("Authorization") String token, @Body AddCoachToAcademyRequest body);

    /**
     * player_id is a String segment; the page pair is optional.
     */
    @GET("team/get-teams/{player_id}")
    Call<JsonObject> getTeamsByPlayer(@Header("udid") String udid, @Header("Authorization") String token,
                         @Path("player_id") String player_id,
                         @Query("pageno") Long pageno,
                         @Query("datetime") Long datetime
    );

    /**
     * matchId is a String segment here and must be non-null.
     */
    @GET("match/get-match-playing-squad/{matchId}")
    Call<JsonObject> getMatchPlayingSquad(@Header("udid") String udid, @Header("Authorization") String token,
                         @Path("matchId") String matchId
    );

    /**
     * category is an int and always sent.
     */
    @GET("association/get-associations")
    Call<JsonObject> getAssociations(@Header("udid") String udid, @Header("Authorization") String token,
                         @Query("category") int category,
                             @Query("pageno") Long pageno,
                             @Query("datetime") Long datetime);

    /**
     * type is a String segment, followed by the paging trio.
     */
    @GET("insights/get-insights-history/{type}")
    Call<JsonObject> getInsightsHistory(@Header("udid") String udid, @Header("Authorization") String token,
                        @Path("type") String type,
                        @Query("pageno") Long pageno,
                        @Query("datetime") Long datetime,
                        @Query("pagesize") int pageSize);

    /**
     * Player id, then team id, both as ints.
     */
    @GET("insights/get-team-best-bowler-wagon-wheel/{playerId}/{teamId}")
    Call<JsonObject> getTeamBestBowlerWagonWheel(@Header("udid") String udid, @Header("Authorization") String token,
                           @Path("playerId") int playerId,
                           @Path("teamId") int teamId
    );

    /**
     * All three path values are Strings and must be non-null. getPostMatchOverCommentary has the
     * same shape under the postmatchedit path.
     */
    @GET("scorecard/get-over-commentary/{matchId}/{teamId}/{inning}")
    Call<JsonObject> getOverCommentary(@Header("udid") String udid, @Header("Authorization") String token,
                        @Path("matchId") String matchId,
                        @Path("teamId") String teamId,
                        @Path("inning") String inning
    );

    /**
     * Match id under the "live" path.
     */
    @GET("insights/match/live/get-top-batting-performance-insights/{matchId}")
    Call<JsonObject> getLiveTopBattingPerformanceInsights(@Header("udid") String udid, @Header("Authorization") String token,
                                          @Path("matchId") int matchId
    );

    /**
     * name is a percent-encoded segment; the page pair is optional.
     */
    @GET("match/arrange/search-team-by-name/{name}")
    Call<JsonObject> searchTeamByName(@Header("udid") String udid, @Header("Authorization") String token,
                        @Path("name") String name,
                        @Query("pageno") Long pageno,
                        @Query("datetime") Long datetime);

    /**
     * DELETE naming the rating id and a String type.
     */
    @DELETE("booking/rating/remove-rating-detail/{ratingId}/{type}")
    Call<JsonObject> removeRatingDetail(@Header("udid") String udid, @Header("Authorization") String token,
                             @Path("ratingId") int ratingId,
                             @Path("type") String type
    );

    /**
     * Posts a SigninRequest with a token. verifyChangeMobileNumberOtp posts a JsonObject to the
     * sibling verify path.
     */
    @POST("user/send-change-mobile-number-otp")
    Call<JsonObject> sendChangeMobileNumberOtp(@Header("udid") String udid, @Header("Authorization") String token,
                        @Body SigninRequest body
    );

    /**
     * Match id under the "live" path.
     */
    @GET("insights/match/live/get-attacking-batsmen-insights/{matchId}")
    Call<JsonObject> getLiveAttackingBatsmenInsights(@Header("udid") String udid, @Header("Authorization") String token,
                        @Path("matchId") int matchId
    );

    /**
     * POST with no body; id and type are String segments and must be non-null.
     */
    @POST("marketplace/market-place-like/{id}/{type}")
    Call<JsonObject> likeMarketPlace(@Header("udid") String udid,
                      @Header("Authorization") String token,
                      @Path("id") String id,
                      @Path("type") String type
    );

    /**
     * groundId is a String query value and is dropped when null.
     */
    @GET("insights/tournament/get-tournament-overall-stat/{tournamentId}")
    Call<JsonObject> getTournamentOverallStat(@Header("udid") String udid, @Header("Authorization") String token,
                          @Path("tournamentId") int tournamentId,
                                 @Query("groundId") String groundId
    );

    /**
     * GET with headers only; deleteGlobalRecentSearch uses the same path with DELETE.
     */
    @GET("search/global-recent-search")
    Call<JsonObject> getGlobalRecentSearch(@Header("udid") String udid,
                       @Header("Authorization") String token
    );

    /**
     * is_blank is a primitive boolean and always sent as "true" or "false". cityid, typeid and
     * balltypeid are dropped when null.
     */
    @GET("looking/get-looking-for-feed")
    Call<JsonObject> getLookingForFeed(@Header("udid") String udid, @Header("Authorization") String token,
                       @Query("cityid") String cityId,
                       @Query("typeid") String typeId,
                       @Query("balltypeid") String ballTypeId,
                       @Query("pageno") Long pageno,
                       @Query("datetime") Long datetime,
                       @Query("pagesize") int pageSize,
                       @Query("is_blank") boolean isBlank
    );

    /**
     * Posts a caller-built JsonObject.
     */
    @POST("scoring/generate-scoring-token")
    Call<JsonObject> generateScoringToken(@Header("udid") String udid, @Header("Authorization") String token,
                             @Body JsonObject body
    );

    /**
     * Posts a caller-built JsonObject; getMatchPowerPlay reads by match and innings.
     */
    @POST("match/set-match-power-play")
    Call<JsonObject> setMatchPowerPlay(@Header("udid") String udid, @Header("Authorization") String token,
                        @Body JsonObject body);

    /**
     * Sends only the two headers.
     */
    @GET("booking/get-my-cricket-shop-detail")
    Call<JsonObject> getMyCricketShopDetail(@Header("udid") String udid, @Header("Authorization") String token);

    /**
     * Both team ids are ints in the path.
     */
    @GET("insights/team/compare/get-team-compare-faceoff-data/{teamAId}/{teamBId}")
    Call<JsonObject> getTeamCompareFaceoffData(
        @Header("udid") String udid,
        @Header("Authorization") String token,
        @Path("teamAId") int teamAId,
        @Path("teamBId") int teamBId
    );

    /**
     * cityId is a String path value, while tournamentId is an int query value and always sent.
     * getAllLocalNewsWithInternational hits the same path with an int city and an
     * internationalNews flag.
     */
    @GET("other/get-all-local-news/{cityId}")
    Call<JsonObject> getAllLocalNews(@Header("udid") String udid, @Header("Authorization") String token,
                        @Path("cityId") String cityId,
                        @Query("tournamentId") int tournamentId,
                        @Query("pageno") Long pageno,
                        @Query("datetime") Long datetime);

    /**
     * The int player id is the only value sent.
     */
    @GET("insights/player/get-bowler-extras-insights/{playerId}")
    Call<JsonObject> getBowlerExtrasInsights(
        @Header("udid") String udid,
        @Header("Authorization") String token,
        @Path("playerId") int playerId
    );

    /**
     * Declares no Authorization header; the ResendOtpRequest body is all that is posted.
     */
    @POST("user/resend-otp")
    Call<JsonObject> resendOtp(@Header("udid") String udid, @Body ResendOtpRequest body);

    /**
     * This overload adds pagesize; the four-argument getMyTeams sends no page size.
     */
    @GET("team/get-my-teams")
    Call<JsonObject> getMyTeams(@Header("udid") String udid, @Header("Authorization") String token,
                   @Query("pageno") Long pageno, @Query("datetime") Long datetime,
                   @Query("pagesize") int pagesize
                   );

    /**
     * The int id is the only value sent.
     */
    @GET("organizer/get-tournament-organizer-detail/{id}")
    Call<JsonObject> getTournamentOrganizerDetail(@Header("udid") String udid, @Header("Authorization") String token, @Path("id") int id);

    /**
     * filterType is a String segment and must be non-null; the filters and page pair are optional.
     */
    @GET("player/get-player-award-new/{playerId}/{filterType}")
    Call<JsonObject> getPlayerAwardNew(@Header("udid") String udid, @Header("Authorization") String token,
                          @Path("playerId") int playerId,
                          @Path("filterType") String filterType,
                          @Query("teamId") String teamId,
                          @Query("tournamentId") String tournamentId,
                          @Query("ballType") String ballType,
                          @Query("matchInning") String matchInning,
                          @Query("matchOver") String matchOver,
                          @Query("matchYear") String matchYear,
                          @Query("pageno") Long pageno, @Query("datetime") Long datetime);

    /**
     * PUT with no body; id and type ride in the path.
     */
    @PUT("booking/set-eco-system-publish/{id}/{type}")
    Call<JsonObject> setEcoSystemPublish(
        @Header("udid") String udid,
        @Header("Authorization") String token,
        @Path("id") int id,
        @Path("type") String type
    );

    /**
     * Match id only; getPostMatchEditChange uses the sibling path.
     */
    @GET("postmatchedit/get-post-match-edit-data/{match_id}")
    Call<JsonObject> getPostMatchEditData(@Header("udid") String udid, @Header("Authorization") String token, @Path("match_id") int matchId);

    /**
     * Same path as updateCoachServicesDetail, with an AddUmpireRequest body.
     */
    @PUT("booking/update-services-detail")
    Call<JsonObject> updateUmpireServicesDetail(@Header("udid") String udid, @Header("Authorization") String token, @Body AddUmpireRequest addUmpireRequest);

    /**
     * The Java name matchOve binds to the "matchOver" key; null filters are omitted.
     */
    @GET("insights/player/get-performance-against-spin-pace/{playerId}")
    Call<JsonObject> getPerformanceAgainstSpinPace(@Header("udid") String udid, @Header("Authorization") String token,
                                      @Path("playerId") int playerId,
                                      @Query("teamId") String teamId,
                                      @Query("tournamentId") String tournamentId,
                                      @Query("ballType") String ballType,
                                      @Query("matchInning") String matchInning,
                                      @Query("matchOver") String matchOve,
                                      @Query("matchYear") String matchYear
    );

    /**
     * POST with no body: only the two headers are sent.
     */
    @POST("payment/cancel-subscription")
    Call<JsonObject> cancelSubscription(
        @Header("udid") String udid,
        @Header("Authorization") String token
    );

    /**
     * lat and long are primitive doubles and always sent; sortBy and the page pair are optional.
     */
    @GET("booking/get-coaching-center-data/{cityId}")
    Call<JsonObject> getCoachingCenterData(@Header("udid") String udid, @Header("Authorization") String token,
                             @Path("cityId") String cityId,
                             @Query("lat") double latitude,
                             @Query("long") double longitude,
                             @Query("sortBy") String sortBy,
                             @Query("pageno") Long pageno, @Query("datetime") Long datetime);

    /**
     * Declares no Authorization header; the TrueProfile object is serialized by the converter as
     * the body.
     */
    @POST("user/signin-with-truecaller")
    Call<JsonObject> signinWithTruecaller(
        @Header("udid") String udid,
        @Body TrueProfile profile
    );

    /**
     * name is a percent-encoded segment.
     */
    @GET("marketplace/search-marketplace-tag/{name}")
    Call<JsonObject> searchMarketplaceTag(@Header("udid") String udid, @Header("Authorization") String token,
                         @Path("name") String name);

    /**
     * The int marketplace id is the only value sent.
     */
    @GET("marketplace/get-market-related-feeds/{marketPlaceId}")
    Call<JsonObject> getMarketRelatedFeeds(@Header("udid") String udid, @Header("Authorization") String token,
                             @Path("marketPlaceId") int marketPlaceId);

    /**
     * POST with no body; the match id is in the path.
     */
    @POST("insights/match/check-player-has-match-insights/{matchId}")
    Call<JsonObject> checkPlayerHasMatchInsights(@Header("udid") String udid, @Header("Authorization") String token,
                                 @Path("matchId") int matchId);

    /**
     * Posts a JsonObject; editLookingFor sends a PUT to the edit path.
     */
    @POST("looking/add-looking-for")
    Call<JsonObject> addLookingFor(@Header("udid") String udid, @Header("Authorization") String token,
                     @Body JsonObject body);

    /**
     * language is optional and dropped when null.
     */
    @GET("insights/match/get-match-insights-faq")
    Call<JsonObject> getMatchInsightsFaq(@Header("udid") String udid, @Header("Authorization") String token,
                            @Query("language") String language);

    /**
     * Both query values are optional.
     */
    @GET("insights/get-insights-static-content")
    Call<JsonObject> getInsightsStaticContent(
        @Header("udid") String udid,
        @Header("Authorization") String token,
        @Query("is_call_from") String isCallFrom,
        @Query("language") String language
    );

    /**
     * DELETE naming the match and the official, both as ints.
     */
    @DELETE("match/remove-match-official/{matchId}/{matchOfficialId}")
    Call<JsonObject> removeMatchOfficial(@Header("udid") String udid,
                            @Header("Authorization") String token,
                            @Path("matchId") int matchId,
                            @Path("matchOfficialId") int matchOfficialId);

    /**
     * type is an int; searchBy and keyword are non-null Strings. searchAssociationMatchOfficials
     * adds an association id in front of them.
     */
    @GET("match/search-match-official/{type}/{searchBy}/{keyword}")
    Call<JsonObject> searchMatchOfficials(@Header("udid") String udid, @Header("Authorization") String token,
                            @Path("type") int type,
                            @Path("searchBy") String searchBy,
                            @Path("keyword") String keyword,
                            @Query("pageno") Long pageno,
                            @Query("datetime") Long datetime, @Query("pagesize") int pageSize);

    /**
     * Sends only the two headers.
     */
    @GET("booking/get-my-live-stream-provider-detail")
    Call<JsonObject> getMyLiveStreamProviderDetail(
        @Header("udid") String udid,
        @Header("Authorization") String token
    );

    /**
     * The int news id is the only value sent.
     */
    @GET("other/get-local-news-details/{newsId}")
    Call<JsonObject> getLocalNewsDetails(@Header("udid") String udid, @Header("Authorization") String token
    , @Path("newsId") int newsId);

    /**
     * Page pair only.
     */
    @GET("booking/get-ground-cities")
    Call<JsonObject> getGroundCities(@Header("udid") String udid,
                        @Header("Authorization") String token,
                        @Query("pageno") Long pageno, @Query("datetime") Long datetime);

    /**
     * association_id is a String segment; yearId is optional.
     */
    @GET("association/get-all-players-by-association/{association_id}")
    Call<JsonObject> getAllPlayersByAssociation(@Header("udid") String udid,
                            @Header("Authorization") String token,
                            @Path("association_id") String association_id,
                            @Query("yearId") String yearId);

    /**
     * The three String segments must each be non-null; cityId and pageSize are ints and always
     * sent.
     */
    @GET("newsfeed/get-related-news-feed/{id}/{type}/{feedSubType}")
    Call<JsonObject> getRelatedNewsFeed(@Header("udid") String udid,
                               @Header("Authorization") String token,
                               @Path("id") String id,
                               @Path("type") String type,
                               @Path("feedSubType") String feedSubType,
                                  @Query("cityId") int cityId,
                                  @Query("pageno") Long pageno,
                                  @Query("datetime") Long datetime,
                                  @Query("pagesize") int pageSize
                  );

    /**
     * POST with no body; the mapping id is in the path.
     */
    @POST("match/arrange/cancel-challenge/{mappingId}")
    Call<JsonObject> cancelChallenge(@Header("udid") String udid, @Header("Authorization") String token,
                            @Path("mappingId") int mappingId);

    /**
     * DELETE with a String service id.
     */
    @DELETE("booking/remove-booking-service/{serviceId}")
    Call<JsonObject> removeBookingService(@Header("udid") String udid,
                        @Header("Authorization") String token,
                        @Path("serviceId") String serviceId
    );

    /**
     * PUT with a caller-built JsonObject.
     */
    @PUT("looking/edit-looking-for")
    Call<JsonObject> editLookingFor(@Header("udid") String udid, @Header("Authorization") String token,
                            @Body JsonObject body);

    /**
     * Sends only the two headers.
     */
    @GET("staticcontent/get-delete-tournament-reasons")
    Call<JsonObject> getDeleteTournamentReasons(
        @Header("udid") String udid,
        @Header("Authorization") String token
    );

    /**
     * Sends only the two headers.
     */
    @GET("sqs/get-sqs-text")
    Call<JsonObject> getSqsText(
        @Header("udid") String udid,
        @Header("Authorization") String token
    );

    /**
     * overs and current_inning are int path values. matchId is a String query value here and is
     * dropped when null.
     */
    @GET("youtube/get-start-streaming-screen-data/{overs}/{current_inning}")
    Call<JsonObject> getStartStreamingScreenData(
        @Header("udid") String udid,
        @Header("Authorization") String token,
        @Path("overs") int overs,
        @Path("current_inning") int current_inning,
        @Query("matchId") String matchId
    );

    /**
     * Posts a CheckUserTokenRequest.
     */
    @POST("match/check-user-has-scoring-token")
    Call<JsonObject> checkUserHasScoringToken(@Header("udid") String udid, @Header("Authorization") String token,
                        @Body CheckUserTokenRequest body);

    /**
     * Five optional String filters and an optional page pair; with every one null, the URL is just
     * "match/get-my-matches".
     */
    @GET("match/get-my-matches")
    Call<JsonObject> getMyMatches(@Header("udid") String udid,
                     @Header("Authorization") String token,
       @Query("cityid") String cityId, @Query("teamid") String teamId,
       @Query("tournamentid") String tournamentId, @Query("inning_type") String inningType,
       @Query("ball_type") String ballType, @Query("pageno") Long pageno,
       @Query("datetime") Long datetime);

    /**
     * Sign-in without a token header. The Java name verifyOtpRequest does not change the
     * SigninRequest type that is sent.
     */
    @POST("user/user-signin")
    Call<JsonObject> signin(@Header("udid") String udid, @Body SigninRequest verifyOtpRequest);

    /**
     * Four int path values, all always present.
     */
    @GET("insights/scorecard/get-match-scorecard-insights-batsman-filter-data/{matchId}/{inning}/{playerId}/{bowlerId}")
    Call<JsonObject> getBatsmanFilterScorecardInsights(@Header("udid") String udid,
                                          @Header("Authorization") String token,
                        @Path("matchId") int matchId,
                        @Path("inning") int inning,
                                          @Path("playerId") int playerId,
                                          @Path("bowlerId") int bowlerId
    );

    /**
     * The int user id is the only value sent.
     */
    @GET("referandearn/refer-and-earn-page/{userId}")
    Call<JsonObject> getReferAndEarnPage(
        @Header("udid") String udid, @Header("Authorization") String token,
        @Path("userId") int userId
    );

    /**
     * Same URL as getTeamPlayersOfOption and getTeamPlayersOfVersion, sending only pagesize next
     * to the path.
     */
    @GET("team/get-team-players/{team_id}")
    Call<JsonObject> getTeamPlayers(@Header("udid") String udid, @Header("Authorization") String token,
                         @Path("team_id") String team_id,
                        @Query("pagesize") int pagesize
                         );

    /**
     * Shares "booking/add-services" with addCoachServices; only the AddUmpireRequest body differs.
     */
    @POST("booking/add-services")
    Call<JsonObject> addUmpireServices(@Header("udid") String udid, @Header("Authorization") String token, @Body AddUmpireRequest addUmpireRequest);

    /**
     * PUT with an UpdatePaymentRequestKt; updatePaymentRequest posts the same type to another
     * path.
     */
    @PUT("cricinsightspayment/update-payment-status")
    Call<JsonObject> updatePaymentStatus(@Header("udid") String udid, @Header("Authorization") String token, @Body UpdatePaymentRequestKt body);

    /**
     * PUT with a caller-built JsonObject.
     */
    @PUT("marketplace/set-market-place-feed-view-and-click")
    Call<JsonObject> setMarketPlaceFeedViewAndClick(@Header("udid") String udid, @Header("Authorization") String token,
                              @Body JsonObject body);

    /**
     * The int match id is the only value sent.
     */
    @GET("insights/match/get-boundaries-given-on-first-or-last-ball-in-over/{matchId}")
    Call<JsonObject> getBoundariesOnFirstOrLastBall(@Header("udid") String udid, @Header("Authorization") String token,
                                       @Path("matchId") int matchId);

    /**
     * The int seller id is the only value sent.
     */
    @GET("marketplace/get-seller-mini-profile/{sellerId}")
    Call<JsonObject> getSellerMiniProfile(@Header("udid") String udid, @Header("Authorization") String token,
                             @Path("sellerId") int sellerId);

    /**
     * Posts a JsonObject; verifyOtpForCreateMatch uses the sibling verify path.
     */
    @POST("match/send-otp-for-create-match")
    Call<JsonObject> sendOtpForCreateMatch(@Header("udid") String udid, @Header("Authorization") String token
              , @Body JsonObject body);

    /**
     * balltype is a String here, but an int in getBowlingLeaderboard. typeofmatch and locationid
     * are always sent.
     */
    @GET("leaderboard/get-team-bowling-leaderboard/{team_id}")
    Call<JsonObject> getTeamBowlingLeaderboard(@Header("udid") String udid, @Header("Authorization") String token,
                                  @Path("team_id") int teamId,
                                  @Query("typeofmatch") int typeofmatch,
                                  @Query("balltype") String balltype,
                                  @Query("locationid") int locationid,
                                  @Query("tournamentid") String tournamentId,
                                  @Query("year") String year,
                                  @Query("filter") String filter,
                                  @Query("pageno") Long pageno,
                                  @Query("datetime") Long datetime);

    /**
     * The int match id is the only value sent.
     */
    @GET("insights/match/past/get-dropped-catch/{matchId}")
    Call<JsonObject> getDroppedCatch(@Header("udid") String udid, @Header("Authorization") String token
                            , @Path("matchId") int matchId);

    /**
     * Posts an AcademyRegistrationRequest; updateCoachingCenter sends the same type with PUT.
     */
    @POST("booking/add-coaching-center")
    Call<JsonObject> addCoachingCenter(@Header("udid") String udid, @Header("Authorization") String token, @Body AcademyRegistrationRequest body);

    /**
     * POST with no body; paging rides in the query.
     */
    @POST("user/uploaded-contact-invite-player")
    Call<JsonObject> inviteUploadedContactPlayers(
        @Header("udid") String udid,
        @Header("Authorization") String token,
        @Query("pageno") Long pageno, @Query("datetime") Long datetime,
        @Query("pagesize") int pageSize
    );

    /**
     * Paging trio; pageSize is always present.
     */
    @GET("marketplace/get-saved-marketplace-post-all")
    Call<JsonObject> getSavedMarketplacePostsAll(@Header("udid") String udid,
                                    @Header("Authorization") String token,
                                    @Query("pageno") Long pageno,
                                    @Query("datetime") Long datetime,
                                    @Query("pagesize") int pageSize);

    /**
     * Match id under the "live" path.
     */
    @GET("insights/match/live/get-suggested-bowling-order-insights/{matchId}")
    Call<JsonObject> getLiveSuggestedBowlingOrderInsights(@Header("udid") String udid, @Header("Authorization") String token,
                                      @Path("matchId") int matchId);

    /**
     * The int match id is the only value sent.
     */
    @GET("insights/match/get-batting-boundaries-comparison/{matchId}")
    Call<JsonObject> getBattingBoundariesComparison(@Header("udid") String udid,
                                       @Header("Authorization") String token,
                                       @Path("matchId") int matchId);

    /**
     * associationId is an int; the page pair is optional.
     */
    @GET("association/get-association-grounds/{associationId}")
    Call<JsonObject> getAssociationGrounds(@Header("udid") String udid,
                              @Header("Authorization") String token,
                              @Path("associationId") int associationId,
                              @Query("pageno") Long pageno,
                              @Query("datetime") Long datetime);

    /**
     * The int tournament id is the only value sent.
     */
    @GET("tournament/get-tournament-standing/{tournamentid}")
    Call<JsonObject> getTournamentStanding(@Header("udid") String udid,
                              @Header("Authorization") String token,
                              @Path("tournamentid") int tournamentid
    );

    /**
     * PUT with no body; isBlock is an int in the path.
     */
    @PUT("player/block-unblock-follower-player/{playerId}/{isBlock}")
    Call<JsonObject> blockUnblockFollowerPlayer(
        @Header("udid") String udid,
        @Header("Authorization") String token,
        @Path("playerId") int playerId,
        @Path("isBlock") int isBlock
    );

    /**
     * Both team ids are int path values.
     */
    @GET("match/arrange/check-active-challenge/{teamSId}/{teamRId}")
    Call<JsonObject> checkActiveChallenge(@Header("udid") String udid,
                             @Header("Authorization") String token,
                             @Path("teamSId") int teamSId,
                             @Path("teamRId") int teamRId
    );

    /**
     * PUT with no body and a String id.
     */
    @PUT("looking/close-looking-for/{id}")
    Call<JsonObject> closeLookingFor(@Header("udid") String udid,
                        @Header("Authorization") String token,
                        @Path("id") String id);

    /**
     * Match id and innings number, both ints.
     */
    @GET("match/get-match-power-play/{match_id}/{inning}")
    Call<JsonObject> getMatchPowerPlay(@Header("udid") String udid, @Header("Authorization") String token,
                          @Path("match_id") int matchId,
                          @Path("inning") int inning
    );

    /**
     * Posts a ShopRegistrationRequest; updateSportShop sends the same type with PUT.
     */
    @POST("booking/add-sport-shop")
    Call<JsonObject> addSportShop(@Header("udid") String udid, @Header("Authorization") String token, @Body ShopRegistrationRequest body);

    /**
     * The annotation binds the String parameter teamSId_RId to "{teamRId}". It is percent-encoded,
     * so any separator it holds stays inside that one segment.
     */
    @POST("match/arrange/arrange-match/{teamSId}/{teamRId}")
    Call<JsonObject> arrangeMatch(@Header("udid") String udid,
                     @Header("Authorization") String token,
                     @Path("teamSId") int teamSId,
                     @Path("teamRId") String teamSId_RId);

    /**
     * The int match id is the only value sent.
     */
    @GET("insights/match/get-best-batting-performance-in-an-innings/{matchId}")
    Call<JsonObject> getBestBattingPerformanceInInnings(@Header("udid") String udid, @Header("Authorization") String token
                                           , @Path("matchId") int matchId);

    /**
     * UpdatePushToken body; the Java name usertoken still fills the Authorization header.
     */
    @POST("user/update-push-token")
    Call<JsonObject> updatePushToken(@Header("udid") String udid,
                              @Header("Authorization") String usertoken, @Body UpdatePushToken req
                              );

    /**
     * The int player id is the only value sent.
     */
    @GET("player/get-player-connections/{playerId}")
    Call<JsonObject> getPlayerConnections(@Header("udid") String udid, @Header("Authorization") String token,
                          @Path("playerId") int playerId
    );

    /**
     * match_id is a String segment and must be non-null.
     */
    @GET("scorecard/get-summary-scorecard/{match_id}")
    Call<JsonObject> getSummaryScorecard(@Header("udid") String udid, @Header("Authorization") String token, @Path("match_id") String matchId);

    /**
     * type and call_from are optional and dropped when null.
     */
    @GET("insights/get-player-faceoff-insights/{playerId}")
    Call<JsonObject> getPlayerFaceoffInsights(@Header("udid") String udid, @Header("Authorization") String token,
                                 @Path("playerId") int playerId,
                                 @Query("type") String type,
                                 @Query("call_from") String callFrom
                                 );

    /**
     * Sends only the two headers.
     */
    @GET("insights/get-insights-what-you-get-data")
    Call<JsonObject> getInsightsWhatYouGetData(
        @Header("udid") String udid,
        @Header("Authorization") String token
    );

    /**
     * Paging trio after the int organizer id.
     */
    @GET("organizer/get-tournament-organizer-tournaments/{id}")
    Call<JsonObject> getTournamentOrganizerTournaments(@Header("udid") String udid, @Header("Authorization") String token
                                          , @Path("id") int id,
                                          @Query("pageno") Long pageno,
                                          @Query("datetime") Long datetime,
                                          @Query("pagesize") int pageSize);

    /**
     * Same two ids and six optional filters as the other compare calls.
     */
    @GET("insights/player/compare/get-player-compare-bowling-insights/{playerId}/{secondPlayerId}")
    Call<JsonObject> getPlayerCompareBowlingInsights(@Header("udid") String udid, @Header("Authorization") String token,
                                 @Path("playerId") int playerId,
                                        @Path("secondPlayerId") int secondPlayerId,
                                        @Query("teamId") String teamId,
                                        @Query("tournamentId") String tournamentId,
                                        @Query("ballType") String ballType,
                                        @Query("matchInning") String matchInning,
                                        @Query("matchOver") String matchOver,
                                        @Query("matchYear") String matchYear);

    /**
     * The int match id is the only value sent.
     */
    @GET("insights/match/upcoming/get-match-details/{matchId}")
    Call<JsonObject> getUpcomingMatchDetails(
        @Header("udid") String udid, @Header("Authorization") String token,
        @Path("matchId") int matchId
    );

    /**
     * PUT with a SetGroundLatLongRequest; checkGroundLatLong reads by a String ground id.
     */
    @PUT("booking/set-ground-lat-long")
    Call<JsonObject> setGroundLatLong(@Header("udid") String udid, @Header("Authorization") String token, @Body SetGroundLatLongRequest body);

    /**
     * latitude, longitude and isActive are primitives, so all three are always in the query.
     */
    @GET("booking/get-live-stream-provider-by-id/{liveStreamProviderId}")
    Call<JsonObject> getLiveStreamProviderById(@Header("udid") String udid,
                                  @Header("Authorization") String token,
                                  @Path("liveStreamProviderId") int liveStreamProviderId,
                                  @Query("lat") double latitude,
                                  @Query("long") double longitude,
                                  @Query("isActive") int isActive);

    /**
     * Page pair only.
     */
    @GET("match/arrange/get-my-team-list")
    Call<JsonObject> getArrangeMyTeamList(@Header("udid") String udid,
                             @Header("Authorization") String token,
                             @Query("pageno") Long pageno,
                             @Query("datetime") Long datetime);

    /**
     * Match id under the "live" path.
     */
    @GET("insights/match/live/get-set-target-score-insights/{matchId}")
    Call<JsonObject> getLiveSetTargetScoreInsights(@Header("udid") String udid,
                                     @Header("Authorization") String token,
                                     @Path("matchId") int matchId);

    /**
     * Player id, then team id, both as ints.
     */
    @GET("insights/get-team-best-bowler-types-of-wickets/{playerId}/{teamId}")
    Call<JsonObject> getTeamBestBowlerTypesOfWickets(
        @Header("udid") String udid,
        @Header("Authorization") String token,
        @Path("playerId") int playerId,
        @Path("teamId") int teamId
    );

    /**
     * The int tournament id is the only value sent.
     */
    @GET("tournament/get-tournament-round-group-teams/{tournament_id}")
    Call<JsonObject> getTournamentRoundGroupTeams(@Header("udid") String udid, @Header("Authorization") String token, @Path("tournament_id") int tournamentId);

    /**
     * Same five int path values as getTournamentGroundPlayerBattingWagonWheel.
     */
    @GET("insights/tournament/get-tournament-ground-player-types-of-wicket/{tournamentId}/{groundId}/{playerId}/{matchId}/{inning}")
    Call<JsonObject> getTournamentGroundPlayerTypesOfWicket(@Header("udid") String udid, @Header("Authorization") String token,
                                               @Path("tournamentId") int tournamentId,
                                               @Path("groundId") int groundId,
                                               @Path("playerId") int playerId,
                                               @Path("matchId") int matchId,
                                               @Path("inning") int inning,
                                               @Query("filterType") String filterType);

    /**
     * The int match id is the only value sent.
     */
    @GET("insights/match/get-maiden-overs-in-an-innings/{matchId}")
    Call<JsonObject> getMaidenOversInInnings(
        @Header("udid") String udid,
        @Header("Authorization") String token,
        @Path("matchId") int matchId
    );

    /**
     * association_id is a String segment; yearId and the page pair are optional.
     */
    @GET("association/get-teams-by-association/{association_id}")
    Call<JsonObject> getTeamsByAssociation(@Header("udid") String udid,
                              @Header("Authorization") String token,
                              @Path("association_id") String associationId,
                              @Query("yearId") String yearId,
                              @Query("pageno") Long pageno,
                              @Query("datetime") Long datetime);

    /**
     * The int player id is the only value sent.
     */
    @GET("player/get-player-profile-progres/{player_id}")
    Call<JsonObject> getPlayerProfileProgress(
        @Header("udid") String udid,
        @Header("Authorization") String token,
        @Path("player_id") int playerId
    );

    /**
     * type is optional; both ids fill the path.
     */
    @GET("scorecard/get-match-player-wagon-wheel/{matchId}/{playerId}")
    Call<JsonObject> getMatchPlayerWagonWheel(@Header("udid") String udid, @Header("Authorization") String token,
                                 @Path("matchId") int matchId,
                                 @Path("playerId") int playerId,
                                 @Query("type") String type);

    /**
     * PUT with a SetMatchEndRequest.
     */
    @PUT("match/set-match-end")
    Call<JsonObject> setMatchEnd(@Header("udid") String udid, @Header("Authorization") String token, @Body SetMatchEndRequest body);

    /**
     * Same query shape as getBowlingLeaderboard, with the same always-sent ints.
     */
    @GET("leaderboard/get-batting-leaderboard")
    Call<JsonObject> getBattingLeaderboard(@Header("udid") String udid, @Header("Authorization") String token,
                              @Query("associationid") String associationid,
                              @Query("tournamentid") String tournamentid,
                              @Query("typeofmatch") int typeofmatch,
                              @Query("balltype") int balltype,
                              @Query("locationid") int locationid,
                              @Query("teamId") int teamId,
                              @Query("filter") String filter,
                              @Query("pageno") Long pageNo,
                              @Query("datetime") Long datetime);

    /**
     * Both team ids are ints in the path.
     */
    @GET("insights/team/compare/get-team-compare-avg-run-given/{teamAId}/{teamBId}")
    Call<JsonObject> getTeamCompareAvgRunGiven(
        @Header("udid") String udid,
        @Header("Authorization") String token,
        @Path("teamAId") int teamAId,
        @Path("teamBId") int teamBId
    );

    /**
     * PUT with an UpdateTossDetailsRequest.
     */
    @PUT("match/update-toss-details")
    Call<JsonObject> updateTossDetails(@Header("udid") String udid, @Header("Authorization") String token, @Body UpdateTossDetailsRequest body);

    /**
     * latitude, longitude and isActive are always sent, as in getGroundDetail.
     */
    @GET("booking/get-coaching-center-detail/{centerId}")
    Call<JsonObject> getCoachingCenterDetail(@Header("udid") String udid,
                                @Header("Authorization") String token,
                                @Path("centerId") int centerId,
                                @Query("lat") double latitude,
                                @Query("long") double longitude,
                                @Query("isActive") int isActive);

    /**
     * Same URL as getScoreCard; both take an int match id.
     */
    @GET("scorecard/get-scorecard/{match_id}")
    Call<JsonObject> getScorecard(@Header("udid") String udid, @Header("Authorization") String token, @Path("match_id") int matchId);

    /**
     * Six optional filters plus the page pair.
     */
    @GET("player/get-player-team/{playerId}")
    Call<JsonObject> getPlayerTeam(@Header("udid") String udid, @Header("Authorization") String token,
                      @Path("playerId") int playerId,
                      @Query("teamId") String teamId,
                      @Query("tournamentId") String tournamentId,
                      @Query("ballType") String ballType,
                      @Query("matchInning") String matchInning,
                      @Query("matchOver") String matchOver,
                      @Query("matchYear") String matchYear,
                      @Query("pageno") Long pageno,
                      @Query("datetime") Long datetime
                      );

    /**
     * The int player id is the only value sent.
     */
    @GET("insights/player/get-batsmen-out-type-insights/{playerId}")
    Call<JsonObject> getBatsmenOutTypeInsights(@Header("udid") String udid, @Header("Authorization") String token,
                                  @Path("playerId") int playerId
    );

    /**
     * device_os and version are String segments and must be non-null; app is dropped when null.
     */
    @GET("setting/check-app-version/{device_os}/{version}")
    Call<JsonObject> checkAppVersion(@Header("udid") String udid,
                        @Header("Authorization") String token,
                        @Path("device_os") String device_os,
                        @Path("version") String version,
                        @Query("app") String app
                        );

    /**
     * POST with no body; paging is in the query.
     */
    @POST("user/uploaded-contact-follow-player")
    Call<JsonObject> followUploadedContactPlayers(
        @Header("udid") String udid,
        @Header("Authorization") String token,
        @Query("pageno") Long pageNo,
        @Query("datetime") Long dateTime,
        @Query("pagesize") int pageSize
    );

    /**
     * Posts a caller-built JsonObject.
     */
    @POST("tournament/delete-tournament")
    Call<JsonObject> deleteTournament(@Header("udid") String udid, @Header("Authorization") String token, @Body JsonObject body);

    /**
     * PUT with a ReadNotificationRequest.
     */
    @PUT("association/notification/mark-notification-read")
    Call<JsonObject> markNotificationRead(@Header("udid") String udid, @Header("Authorization") String token, @Body ReadNotificationRequest body);

    /**
     * Posts a GiveRating to the booking path; giveRating posts the same type to match/give-rating.
     */
    @POST("booking/rating/give-rate")
    Call<JsonObject> giveRate(@Header("udid") String udid, @Header("Authorization") String token, @Body GiveRating body);

    /**
     * name is a percent-encoded segment, followed by the paging trio.
     */
    @GET("team/team-quick-search/{name}")
    Call<JsonObject> quickSearchTeams(@Header("udid") String udid, @Header("Authorization") String token,
                         @Path("name") String name,
                        @Query("pageno") Long pageNo,
                        @Query("datetime") Long dateTime,
                        @Query("pagesize") int pageSize);

    /**
     * Posts an AddPlayerToTeamRequestWithSecurity; addPlayersToTeam posts AddPlayerToTeamRequest
     * to another path.
     */
    @POST("player/add-players-to-team-with-security")
    Call<JsonObject> addPlayersToTeamWithSecurity(@Header("udid") String udid, @Header("Authorization") String token, @Body AddPlayerToTeamRequestWithSecurity body
    );

    /**
     * POST with no body; all four path values are ints, the last being the substitute flag.
     */
    @POST("match/add-player-in-match-playing-squad/{matchId}/{teamId}/{playerId}/{isSubstitute}")
    Call<JsonObject> addPlayerToPlayingSquad(
        @Header("udid") String udid,
        @Header("Authorization") String token,
        @Path("matchId") int matchId,
        @Path("teamId") int teamId,
        @Path("playerId") int playerId,
        @Path("isSubstitute") int isSubstitute
    );

    /**
     * Six optional String filters after the player id.
     */
    @GET("insights/get-player-batting-insights/{playerId}")
    Call<JsonObject> getPlayerBattingInsights(@Header("udid") String udid, @Header("Authorization") String token,
                                 @Path("playerId") int playerId,
                                        @Query("teamId") String teamId,
                                        @Query("tournamentId") String tournamentId,
                                        @Query("ballType") String ballType,
                                        @Query("matchInning") String matchInning,
                                        @Query("matchOver") String matchOver,
                                        @Query("matchYear") String matchYear
    );

    /**
     * The int id fills "{playerId}"; the Java name matchYear binds to "year".
     */
    @GET("insights/get-team-current-form/{playerId}")
    Call<JsonObject> getTeamCurrentForm(@Header("udid") String udid, @Header("Authorization") String token,
                           @Path("playerId") int playerId,
                           @Query("tournamentId") String tournamentId,
                           @Query("year") String matchYear,
                                     @Query("pageno") Long pageno,
                                     @Query("datetime") Long datetime,
                                     @Query("pagesize") int pageSize);

    /**
     * Match id under the "upcoming" path.
     */
    @GET("insights/match/upcoming/get-top-batting-performance-insights/{matchId}")
    Call<JsonObject> getUpcomingTopBattingPerformanceInsights(@Header("udid") String udid,
                                                 @Header("Authorization") String token,
                                                 @Path("matchId") int matchId);

    /**
     * Player id, then team id, both as ints.
     */
    @GET("insights/get-team-best-batsman-wagon-wheel/{playerId}/{teamId}")
    Call<JsonObject> getTeamBestBatsmanWagonWheel(
        @Header("udid") String udid,
        @Header("Authorization") String token,
        @Path("playerId") int playerId,
        @Path("teamId") int teamId
    );

    /**
     * Sends only the two headers.
     */
    @GET("insights/get-my-insights-static-screen")
    Call<JsonObject> getMyInsightsStaticScreen(
        @Header("udid") String udid,
        @Header("Authorization") String token
    );

    /**
     * Posts an AddPlayerToTeamRequest.
     */
    @POST("player/add-players-to-team")
    Call<JsonObject> addPlayersToTeam(@Header("udid") String udid, @Header("Authorization") String token, @Body AddPlayerToTeamRequest body);

    /**
     * type is a String segment; getServiceCities uses the same base path without the type segment.
     */
    @GET("booking/get-services-cities/{type}")
    Call<JsonObject> getServicesCities(
        @Header("udid") String udid,
        @Header("Authorization") String token,
        @Path("type") String type,
        @Query("pageno") Long pageno,
        @Query("datetime") Long datetime
    );

    /**
     * Posts a caller-built JsonObject.
     */
    @POST("payment/creating-subscription")
    Call<JsonObject> createSubscription(@Header("udid") String udid, @Header("Authorization") String token, @Body JsonObject body);

    /**
     * Sends only the two headers.
     */
    @GET("looking/get-relevant-looking-for-type")
    Call<JsonObject> getRelevantLookingForType(@Header("udid") String udid, @Header("Authorization") String token
                    );

    /**
     * tournamentId is an int query value and always sent.
     */
    @GET("tournament/all-rounds")
    Call<JsonObject> getAllRounds(@Header("udid") String udid, @Header("Authorization") String token, @Query("tournamentId") int tournamentId);

    /**
     * Both team ids are ints in the path.
     */
    @GET("insights/team/compare/get-team-compare-stats/{teamAId}/{teamBId}")
    Call<JsonObject> getTeamCompareStats(
        @Header("udid") String udid,
        @Header("Authorization") String token,
        @Path("teamAId") int teamAId,
        @Path("teamBId") int teamBId
    );

    /**
     * Sends only the two headers.
     */
    @GET("tournament/get-tournament-category-data")
    Call<JsonObject> getTournamentCategoryData(@Header("udid") String udid, @Header("Authorization") String token);

    /**
     * Posts a CheckUserTokenRequest; checkUserCanDeleteMatch posts it to the check path.
     */
    @POST("match/delete-match")
    Call<JsonObject> deleteMatch(@Header("udid") String udid,
                    @Header("Authorization") String token,
                    @Body CheckUserTokenRequest checkUserTokenRequest);

    /**
     * type is an int segment; filterType is optional.
     */
    @GET("match/get-matches-filter/{type}")
    Call<JsonObject> getMatchesFilter(@Header("udid") String udid,
                         @Header("Authorization") String token,
                         @Path("type") int type,
                         @Query("filterType") String filterType);

    /**
     * Posts a CheckUserTokenRequest.
     */
    @POST("match/check-user-can-upload-match-media")
    Call<JsonObject> checkUserCanUploadMatchMedia(
        @Header("udid") String udid,
        @Header("Authorization") String token,
        @Body CheckUserTokenRequest checkUserTokenRequest
    );

    /**
     * Sends only the two headers.
     */
    @GET("looking/get-looking-for-filter-data")
    Call<JsonObject> getLookingForFilterData(
        @Header("udid") String udid,
        @Header("Authorization") String token
    );

    /**
     * PUT with a caller-built JsonObject.
     */
    @PUT("organizer/update-tournament-organizer")
    Call<JsonObject> updateTournamentOrganizer(@Header("udid") String udid, @Header("Authorization") String token,
                              @Body JsonObject body);

    /**
     * teamId is a String segment and must be non-null.
     */
    @GET("team/check-user-for-team-scan-code/{teamId}")
    Call<JsonObject> checkUserForTeamScanCode(@Header("udid") String udid, @Header("Authorization") String token
                     , @Path("teamId") String teamId);

    /**
     * Posts an AddTeamRequest; updateTeam sends UpdateTeamRequest with PUT.
     */
    @POST("team/add-team")
    Call<JsonObject> addTeam(@Header("udid") String udid, @Header("Authorization") String token, @Body AddTeamRequest body);

    /**
     * Three int path values.
     */
    @GET("insights/scorecard/get-match-scorecard-insights-bowler-data/{matchId}/{inning}/{playerId}")
    Call<JsonObject> getBowlerScorecardInsights(@Header("udid") String udid,
                                           @Header("Authorization") String token,
                                           @Path("matchId") int matchId,
                                           @Path("inning") int inning,
                                           @Path("playerId") int playerId
    );

    /**
     * Six optional String filters after the player id.
     */
    @GET("insights/player/get-ball-wise-boundary-batting/{playerId}")
    Call<JsonObject> getBallWiseBoundaryBatting(
        @Header("udid") String udid,
        @Header("Authorization") String token,
        @Path("playerId") int playerId,
        @Query("teamId") String teamId,
        @Query("tournamentId") String tournamentId,
        @Query("ballType") String ballType,
        @Query("matchInning") String matchInning,
        @Query("matchOver") String matchOver,
        @Query("matchYear") String matchYear
    );

    /**
     * Same query shape as getTeamBowlingLeaderboard and getTeamFieldingLeaderboard.
     */
    @GET("leaderboard/get-team-batting-leaderboard/{team_id}")
    Call<JsonObject> getTeamBattingLeaderboard(
        @Header("udid") String udid,
        @Header("Authorization") String token,
        @Path("team_id") int team_id,
        @Query("typeofmatch") int typeofmatch,
        @Query("balltype") String balltype,
        @Query("locationid") int locationid,
        @Query("tournamentid") String tournamentid,
        @Query("year") String year,
        @Query("filter") String filter,
        @Query("pageno") Long pageno,
        @Query("datetime") Long datetime
    );

    /**
     * Posts a CheckPlayerExistRequest.
     */
    @POST("player/check-player-is-exist")
    Call<JsonObject> checkPlayerExists(@Header("udid") String udid, @Header("Authorization") String token, @Body CheckPlayerExistRequest body);

    /**
     * Six optional filters plus the page pair.
     */
    @GET("player/get-player-match-media/{playerId}")
    Call<JsonObject> getPlayerMatchMedia(@Header("udid") String udid, @Header("Authorization") String token,
                            @Path("playerId") int playerId,
                            @Query("teamId") String teamId,
                            @Query("tournamentId") String tournamentId,
                            @Query("ballType") String ballType,
                            @Query("matchInning") String matchInning,
                            @Query("matchOver") String matchOver,
                            @Query("matchYear") String matchYear,
                            @Query("pageno") Long pageno,
                            @Query("datetime") Long datetime
    );

    /**
     * Sends only the two headers.
     */
    @GET("cricinsightspayment/get-pricing-payment-options")
    Call<JsonObject> getPricingPaymentOptions(
        @Header("udid") String udid,
        @Header("Authorization") String token
    );

    /**
     * Sends only the two headers.
     */
    @GET("organizer/get-tournament-organizer-city-filter")
    Call<JsonObject> getTournamentOrganizerCityFilter(
        @Header("udid") String udid,
        @Header("Authorization") String token
    );

    /**
     * countryCode and mobile are String segments, percent-encoded, and both must be non-null.
     */
    @GET("player/get-player-profile-by-mobile/{countryCode}/{mobile}")
    Call<JsonObject> getPlayerProfileByMobile(
        @Header("udid") String udid, @Header("Authorization") String token
        , @Path("countryCode") String countryCode,
        @Path("mobile") String mobile);

    /**
     * Sends only the two headers.
     */
    @GET("booking/get-live-stream-provider-cities")
    Call<JsonObject> getLiveStreamProviderCities(
        @Header("udid") String udid,
        @Header("Authorization") String token
    );

    /**
     * The int user id is the only value sent.
     */
    @GET("cricinsightspayment/get-user-payment-details/{userId}")
    Call<JsonObject> getUserPaymentDetails(@Header("udid") String udid,
                             @Header("Authorization") String token,
                             @Path("userId") int userId);

    /**
     * Seller id, then marketplace id, both as ints.
     */
    @GET("marketplace/check-seller-payment-flow/{sellerId}/{marketPlaceId}")
    Call<JsonObject> checkSellerPaymentFlow(@Header("udid") String udid,
                               @Header("Authorization") String token,
                             @Path("sellerId") int sellerId,
                             @Path("marketPlaceId") int marketPlaceId);

    /**
     * The int match id is the only value sent.
     */
    @GET("insights/match/get-best-batting-five-overs/{matchId}")
    Call<JsonObject> getBestBattingFiveOvers(
        @Header("udid") String udid,
        @Header("Authorization") String token,
        @Path("matchId") int matchId
    );

    /**
     * DELETE with a String ground id.
     */
    @DELETE("booking/remove-ground/{groundId}")
    Call<JsonObject> removeGround(
        @Header("udid") String udid,
        @Header("Authorization") String token,
        @Path("groundId") String groundId
        );

    /**
     * The int match id is the only value sent.
     */
    @GET("graph/get-match-how-to-out-data/{matchId}")
    Call<JsonObject> getMatchHowToOutData(@Header("udid") String udid,
                               @Header("Authorization") String token,
                               @Path("matchId") int matchId);

    /**
     * Sends only the two headers.
     */
    @GET("newsfeed/get-popular-cricketers")
    Call<JsonObject> getPopularCricketers(@Header("udid") String udid,
                                @Header("Authorization") String token);

    /**
     * POST with no body; year is optional.
     */
    @POST("special/get-innings-of-data/{playerId}")
    Call<JsonObject> getInningsOfData(@Header("udid") String udid, @Header("Authorization") String token,
                         @Path("playerId") int playerId, @Query("year") String selectedYear);

    /**
     * The int associationId path value comes before the String team id; pagesize is always sent.
     */
    @GET("team/get-team-players-with-registration/{associationId}/{team_id}")
    Call<JsonObject> getTeamPlayersWithRegistration(@Header("udid") String udid,
                       @Header("Authorization") String token,
                                       @Path("associationId") int associationId,
                       @Path("team_id") String team_id,
                       @Query("pagesize") int pagesize);

    /**
     * The int match id is the only value sent.
     */
    @GET("insights/match/get-highest-runs-in-over/{matchId}")
    Call<JsonObject> getHighestRunsInOver(@Header("udid") String udid,
                               @Header("Authorization") String token,
                               @Path("matchId") int matchId);

    /**
     * Posts a caller-built JsonObject.
     */
    @POST("tournament/enable-tournament-share-pin")
    Call<JsonObject> enableTournamentSharePin(
        @Header("udid") String udid,
        @Header("Authorization") String token,
        @Body JsonObject body
    );

    /**
     * Both team ids are ints in the path.
     */
    @GET("insights/team/compare/get-team-compare-overall-insights/{teamAId}/{teamBId}")
    Call<JsonObject> getTeamCompareOverallInsights(@Header("udid") String udid,
                               @Header("Authorization") String token,
                               @Path("teamAId") int teamAId,
                               @Path("teamBId") int teamBId);

    /**
     * The int match id is the only value sent.
     */
    @GET("match/get-match-type/{match_id}")
    Call<JsonObject> getMatchType(@Header("udid") String udid, @Header("Authorization") String token, @Path("match_id") int matchId);

    /**
     * The int match id is the only value sent.
     */
    @GET("graph/get-match-wagon-wheel-data/{matchId}")
    Call<JsonObject> getMatchWagonWheelData(@Header("udid") String udid, @Header("Authorization") String token
                                        , @Path("matchId") int matchId);

    /**
     * Same shape as getPlayerBowlingCurrentForm: six optional filters and the paging trio.
     */
    @GET("insights/get-player-batting-current-form/{playerId}")
    Call<JsonObject> getPlayerBattingCurrentForm(@Header("udid") String udid,
                                    @Header("Authorization") String token,
                                    @Path("playerId") int playerId,
                                    @Query("teamId") String teamId,
                                    @Query("tournamentId") String tournamentId,
                                    @Query("ballType") String ballType,
                                    @Query("matchInning") String matchInning,
                                    @Query("matchOver") String matchOver,
                                    @Query("matchYear") String matchYear,
                                    @Query("pageno") Long pageno,
                                    @Query("datetime") Long datetime,
                                    @Query("pagesize") int pageSize);

    /**
     * Posts a GroundRegistrationRequest.
     */
    @POST("booking/add-ground")
    Call<JsonObject> addGround(@Header("udid") String udid, @Header("Authorization") String token, @Body GroundRegistrationRequest body);

    /**
     * Both team ids are ints in the path.
     */
    @GET("insights/team/compare/get-team-compare-avg-run-scored/{teamAId}/{teamBId}")
    Call<JsonObject> getTeamCompareAvgRunScored(
        @Header("udid") String udid,
        @Header("Authorization") String token,
        @Path("teamAId") int teamAId,
        @Path("teamBId") int teamBId
    );

    /**
     * Declares no Authorization header; posts a ContactUsRequest.
     */
    @POST("cms/save-contact-us-detail")
    Call<JsonObject> saveContactUsDetail(@Header("udid") String udid, @Body ContactUsRequest body);

    /**
     * VerifyOtpRequest with a token; verifyOtp posts the same type without one to user/verify-otp.
     */
    @POST("user/verify-user-otp")
    Call<JsonObject> verifyUserOtp(@Header("udid") String udid, @Header("Authorization") String token, @Body VerifyOtpRequest body);

    /**
     * sub_category_id is an int and always sent; name is percent-encoded.
     */
    @GET("marketplace/market-place-search/{name}")
    Call<JsonObject> searchMarketPlace(@Header("udid") String udid, @Header("Authorization") String token,
                        @Path("name") String name,
                          @Query("sub_category_id") int sub_category_id,
                          @Query("pageno") Long pageno,
                          @Query("datetime") Long datetime);

    /**
     * The int team id is the only value sent.
     */
    @GET("team/get-team-filter-new/{teamId}")
    Call<JsonObject> getTeamFilterNew(@Header("udid") String udid, @Header("Authorization") String token, @Path("teamId") int teamId);

    /**
     * Sends only the two headers.
     */
    @GET("staticcontent/get-payment-details")
    Call<JsonObject> getPaymentDetails(@Header("udid") String udid,
                                                       @Header("Authorization") String token);

    /**
     * Six optional String filters after the player id.
     */
    @GET("player/get-player-statistic/{playerId}")
    Call<JsonObject> getPlayerStatistic(
        @Header("udid") String udid,
        @Header("Authorization") String token,
        @Path("playerId") int playerId,
        @Query("teamId") String teamId,
        @Query("tournamentId") String tournamentId,
        @Query("ballType") String ballType,
        @Query("matchInning") String matchInning,
        @Query("matchOver") String matchOver,
        @Query("matchYear") String matchYear
    );

    /**
     * Match id under the "upcoming" path.
     */
    @GET("insights/match/upcoming/get-match-toss-insights/{matchId}")
    Call<JsonObject> getUpcomingMatchTossInsights(@Header("udid") String udid, @Header("Authorization") String token,
                                         @Path("matchId") int matchId);

    /**
     * Both team ids are ints in the path.
     */
    @GET("insights/team/compare/get-team-compare-types-of-run-scored/{teamAId}/{teamBId}")
    Call<JsonObject> getTeamCompareTypesOfRunScored(@Header("udid") String udid, @Header("Authorization") String token,
                                   @Path("teamAId") int teamAId,
                                   @Path("teamBId") int teamBId);

    /**
     * Both team ids are ints in the path.
     */
    @GET("insights/team/compare/get-team-compare-types-of-run-given/{teamAId}/{teamBId}")
    Call<JsonObject> getTeamCompareTypesOfRunGiven(@Header("udid") String udid, @Header("Authorization") String token,
                                   @Path("teamAId") int teamAId,
                                   @Path("teamBId") int teamBId);

    /**
     * type is optional, followed by the paging trio.
     */
    @GET("insights/team/compare/get-compare-team-list/{teamId}")
    Call<JsonObject> getCompareTeamList(@Header("udid") String udid, @Header("Authorization") String token,
                           @Path("teamId") int teamId,
                           @Query("type") String type,
                           @Query("pageno") Long pageNo,
                           @Query("datetime") Long dateTime,
                           @Query("pagesize") int pageSize
    );

    /**
     * The Java name pageno1 binds to the "pageno" key.
     */
    @GET("booking/get-ground-matches/{groundId}")
    Call<JsonObject> getGroundMatches(@Header("udid") String udid, @Header("Authorization") String token,
                         @Path("groundId") int groundId,
                         @Query("pageno") Long pageno1,
                          @Query("datetime") Long dateTime);

    /**
     * ballType and city are optional; pageSize is always sent.
     */
    @GET("gamification/get-gamification-detail/{gamificationId}")
    Call<JsonObject> getGamificationDetail(@Header("udid") String udid, @Header("Authorization") String token,
                         @Path("gamificationId") int gamificationId,
                              @Query("ballType") String ballType,
                              @Query("city") String city,
                              @Query("pageno") Long pageno1,
                              @Query("datetime") Long dateTime,
                                @Query("pagesize") int pageSize
    );

    /**
     * Retrofit keeps the path's trailing "/". latitude and longitude are boxed Doubles, omitted
     * when null, unlike the primitive lat and long elsewhere; is_blank is always sent.
     */
    @GET("newsfeed/get-news-feeds/")
    Call<JsonObject> getNewsFeeds(@Header("udid") String udid, @Header("Authorization") String token,
                     @Query("lat") Double latitude,
                     @Query("long") Double longitude,
                     @Query("cityId") int cityId,
                     @Query("pageno") Long pageno,
                     @Query("datetime") Long datetime,
                     @Query("pagesize") int pageSize,
                     @Query("is_blank") boolean isBlank);

    /**
     * POST with no body; three int path values.
     */
    @POST("match/remove-player-in-match-playing-squad/{matchId}/{teamId}/{playerId}")
    Call<JsonObject> removePlayerFromPlayingSquad(@Header("udid") String udid, @Header("Authorization") String token
        , @Path("matchId") int matchId,
                                     @Path("teamId") int teamId,
                                     @Path("playerId") int playerId
    );

    /**
     * Posts an AddMarketPlaceDateRequestKt; updateMarketPlace sends it with PUT.
     */
    @POST("marketplace/add-market-place")
    Call<JsonObject> addMarketPlace(@Header("udid") String udid, @Header("Authorization") String token, @Body AddMarketPlaceDateRequestKt createMarketPlaceData);

    /**
     * Six optional String filters after the two player ids.
     */
    @GET("insights/player/compare/get-player-compare-fielding-insights/{playerId}/{secondPlayerId}")
    Call<JsonObject> getPlayerCompareFieldingInsights(@Header("udid") String udid, @Header("Authorization") String token,
                                         @Path("playerId") int playerId,
                                         @Path("secondPlayerId") int secondPlayerId,
                                         @Query("teamId") String teamId,
                                         @Query("tournamentId") String tournamentId,
                                         @Query("ballType") String ballType,
                                         @Query("matchInning") String matchInning,
                                         @Query("matchOver") String matchOver,
                                         @Query("matchYear") String matchYear
    );

    /**
     * Page pair after the int tournament id.
     */
    @GET("tournament/get-tournament-heroes-new/{tournament_id}")
    Call<JsonObject> getTournamentHeroes(@Header("udid") String udid, @Header("Authorization") String token, @Path("tournament_id") int tournamentId,
    @Query("pageno") Long pageno,
    @Query("datetime") Long datetime);

    /**
     * The int match id is the only value sent.
     */
    @GET("insights/match/upcoming/get-bowling-options-chart-data/{matchId}")
    Call<JsonObject> getBowlingOptionsChartData(@Header("udid") String udid,
                                     @Header("Authorization") String token,
                                     @Path("matchId") int matchId);

    /**
     * PUT with a CreateMatchRequest.
     */
    @PUT("match/update-match")
    Call<JsonObject> updateMatch(@Header("udid") String udid, @Header("Authorization") String token, @Body CreateMatchRequest createMatchRequest);

    /**
     * The Java name todayOrCurrentMonth binds to the "type" key.
     */
    @GET("insights/get-trial-data-list")
    Call<JsonObject> getTrialDataList(
        @Header("udid") String udid,
        @Header("Authorization") String token,
        @Query("type") String todayOrCurrentMonth,
        @Query("pageno") Long pageno,
        @Query("datetime") Long datetime,
        @Query("pagesize") int pagesize
    );

    /**
     * Round, match and tournament ids, all ints.
     */
    @GET("tournament/tournament-groups/{roundId}/{matchId}/{tournamentId}")
    Call<JsonObject> getTournamentGroups(@Header("udid") String udid, @Header("Authorization") String token, @Path("roundId") int roundId, @Path("matchId") int matchId, @Path("tournamentId") int tournamentId);

    /**
     * The int player id is the only value sent.
     */
    @GET("gamification/get-all-gamification/{playerId}")
    Call<JsonObject> getAllGamification(
        @Header("udid") String udid,
        @Header("Authorization") String token,
        @Path("playerId") int playerId
    );

    /**
     * Posts a caller-built JsonObject.
     */
    @POST("booking/rating/give-rate-bulk")
    Call<JsonObject> giveRateBulk(@Header("udid") String udid, @Header("Authorization") String token, @Body JsonObject body);

    /**
     * Posts a PlayerIdRequest; followPlayer and removeCricketersMayKnow send the same type.
     */
    @POST("player/unfollow-player")
    Call<JsonObject> unfollowPlayer(@Header("udid") String udid, @Header("Authorization") String token, @Body PlayerIdRequest body);

    /**
     * team_id is an int query value and always sent.
     */
    @GET("special/get-tournament-boundary-tracker-detail/{tournamentId}")
    Call<JsonObject> getTournamentBoundaryTrackerDetail(@Header("udid") String udid,
                                    @Header("Authorization") String token,
                                    @Path("tournamentId") int tournamentId, @Query("team_id") int teamId);

    /**
     * The body is a JsonArray, not an object.
     */
    @POST("tournament/set-tournament-award")
    Call<JsonObject> setTournamentAward(@Header("udid") String udid, @Header("Authorization") String token, @Body JsonArray body);

    /**
     * Posts a SetTournamentHeroRequest.
     */
    @POST("tournament/update-tournament-heroes")
    Call<JsonObject> updateTournamentHeroes(@Header("udid") String udid, @Header("Authorization") String token, @Body SetTournamentHeroRequest body);

    /**
     * Posts a CreatePlayerRequest.
     */
    @POST("player/create-player")
    Call<JsonObject> createPlayer(@Header("udid") String udid, @Header("Authorization") String token, @Body CreatePlayerRequest createPlayerRequest);

    /**
     * Posts an AddPaymentRequestKt.
     */
    @POST("youtube/add-live-streaming-payment")
    Call<JsonObject> addLiveStreamingPayment(@Header("udid") String udid, @Header("Authorization") String token, @Body AddPaymentRequestKt addPaymentRequest);

    /**
     * Sends only the two headers.
     */
    @GET("marketplace/get-market-place-filter")
    Call<JsonObject> getMarketPlaceFilter(
        @Header("udid") String udid,
        @Header("Authorization") String token
    );

    /**
     * Same five int path values as the batting wagon wheel call.
     */
    @GET("insights/tournament/get-tournament-ground-player-bowling-wagon-wheel/{tournamentId}/{groundId}/{playerId}/{matchId}/{inning}")
    Call<JsonObject> getTournamentGroundPlayerBowlingWagonWheel(@Header("udid") String udid, @Header("Authorization") String token,
                                               @Path("tournamentId") int tournamentId,
                                               @Path("groundId") int groundId,
                                               @Path("playerId") int playerId,
                                               @Path("matchId") int matchId,
                                               @Path("inning") int inning,
                                               @Query("filterType") String filterType);

    /**
     * "-1" is a fixed part of the path, not a parameter. Every filter is optional, and is_blank is
     * always sent.
     */
    @GET("tournament/get-tournaments/-1")
    Call<JsonObject> getAllTournaments(@Header("udid") String udid, @Header("Authorization") String token,
                          @Query("ballType") String ballType,
                          @Query("city") String city,
                          @Query("status") String status,
                          @Query("tournament_category") String tournamentCategory,
                          @Query("pageno") Long pageno,
                          @Query("datetime") Long datetime,
                          @Query("is_blank") boolean isBlank);

    /**
     * Retrofit keeps the path's trailing "/"; pageSize is always sent.
     */
    @GET("player/get-my-players/")
    Call<JsonObject> getMyPlayers(@Header("udid") String udid, @Header("Authorization") String token,
                          @Query("pageno") Long pageno,
                          @Query("datetime") Long datetime,
                          @Query("pagesize") int pageSize);

    /**
     * teamId is a String segment; tournamentId is optional.
     */
    @GET("insights/get-team-profile-insights/{teamId}")
    Call<JsonObject> getTeamProfileInsights(
        @Header("udid") String udid, @Header("Authorization") String token,
        @Path("teamId") String teamId,
        @Query("tournamentId") String tournamentId
    );

    /**
     * name is percent-encoded, followed by the paging trio.
     */
    @GET("tournament/search-tournament-tag/{name}")
    Call<JsonObject> searchTournamentTags(@Header("udid") String udid,
                         @Header("Authorization") String token,
                         @Path("name") String name,
                             @Query("pageno") Long pageno,
                         @Query("datetime") Long datetime,
                             @Query("pagesize") int pageSize);

    /**
     * Match id under the "upcoming" path.
     */
    @GET("insights/match/upcoming/get-manageable-bowlers-insights/{matchId}")
    Call<JsonObject> getUpcomingManageableBowlersInsights(@Header("udid") String udid,
                                             @Header("Authorization") String token,
                                          @Path("matchId") int matchId);

    /**
     * The Java name groundId fills "{groundId}" in the shop-media path.
     */
    @GET("booking/get-shop-media/{groundId}")
    Call<JsonObject> getShopMedia(@Header("udid") String udid,
                     @Header("Authorization") String token,
                     @Path("groundId") int groundId);

    /**
     * The int match id is the only value sent.
     */
    @GET("insights/match/get-types-of-wickets-in-an-innings/{matchId}")
    Call<JsonObject> getTypesOfWicketsInInnings(@Header("udid") String udid,
                         @Header("Authorization") String token,
                         @Path("matchId") int matchId);

    /**
     * Posts a caller-built JsonObject.
     */
    @POST("tournament/set-tournament-officials")
    Call<JsonObject> setTournamentOfficials(@Header("udid") String udid, @Header("Authorization") String token,
                                @Body JsonObject body);

    /**
     * A GET carrying the rating and the comment text in the path. Both are percent-encoded
     * Strings, so spaces and slashes in the comment stay within its segment; a null comment throws
     * at build time.
     */
    @GET("setting/set-app-rating/{rating}/{comment}")
    Call<JsonObject> setAppRating(
        @Header("udid") String udid, @Header("Authorization") String token
        , @Path("rating") String rating,
        @Path("comment") String comment
    );

    /**
     * associationId is a String segment; the page pair is optional.
     */
    @GET("association/get-child-association-by-id/{associationId}")
    Call<JsonObject> getChildAssociationById(@Header("udid") String udid, @Header("Authorization") String token,
                                @Path("associationId") String associationId,
                                @Query("pageno") Long pageno,
                                @Query("datetime") Long datetime
    );

    /**
     * mappingId is an int and always sent.
     */
    @GET("team/get-team-profile-info/{teamId}")
    Call<JsonObject> getTeamProfileInfo(@Header("udid") String udid, @Header("Authorization") String token,
                           @Path("teamId") String teamId,
                           @Query("mappingId") int mappingId);

    /**
     * PUT with a RemovePlayerFromTeamRequest.
     */
    @PUT("team/remove-player-from-team")
    Call<JsonObject> removePlayerFromTeam(@Header("udid") String udid, @Header("Authorization") String token, @Body RemovePlayerFromTeamRequest body);

    /**
     * subCategoryId is an int in the path.
     */
    @GET("notifications/get-notifications-settings-by-category/{subCategoryId}")
    Call<JsonObject> getNotificationsSettingsByCategory(
        @Header("udid") String udid, @Header("Authorization") String token
        , @Path("subCategoryId") int subCategoryId
    );

    /**
     * Match, player and team ids, all ints.
     */
    @GET("insights/match/upcoming/get-bowling-options-against-player/{matchId}/{playerId}/{teamId}")
    Call<JsonObject> getBowlingOptionsAgainstPlayer(@Header("udid") String udid, @Header("Authorization") String token,
                                           @Path("matchId") int matchId,
                                           @Path("playerId") int playerId,
                                           @Path("teamId") int teamId
                             );

    /**
     * Paging trio after the int tournament id.
     */
    @GET("insights/tournament/get-tournament-teams-detail/{tournamentId}")
    Call<JsonObject> getTournamentTeamsDetail(@Header("udid") String udid, @Header("Authorization") String token,
                                         @Path("tournamentId") int tournamentId,
                                 @Query("pageno") Long pageNo,
                                 @Query("datetime") Long dateTime,
                                 @Query("pagesize") int pageSize
    );

    /**
     * Optional filters and page pair, with no page size.
     */
    @GET("tournament/get-my-tournaments")
    Call<JsonObject> getMyTournaments(@Header("udid") String udid, @Header("Authorization") String token,
                          @Query("ballType") String ballType,
                          @Query("city") String city,
                          @Query("status") String status,
                          @Query("pageno") Long pageno,
                          @Query("datetime") Long datetime);

    /**
     * Declares no Authorization header. countryId and pagesize are ints and always sent, while
     * countrycode is omitted when null, so the request always names a country id.
     */
    @GET("metadata/get-metadata")
    Call<JsonObject> getMetadata(@Header("udid") String udid,
                    @Query("pageno") Long pageno,
                    @Query("datetime") Long datetime,
                    @Query("lastdatetime") Long lastdatetime,
                    @Query("pagesize") int pagesize,
                    @Query("countrycode") String countryCode,
                    @Query("countryId") int countryId
                    );

    /**
     * Match id under the "upcoming" path.
     */
    @GET("insights/match/upcoming/get-attacking-batsmen-insights/{matchId}")
    Call<JsonObject> getUpcomingAttackingBatsmenInsights(@Header("udid") String udid, @Header("Authorization") String token,
                                     @Path("matchId") int matchId);

    /**
     * language is optional.
     */
    @GET("staticcontent/get-tournament-plus-page-data")
    Call<JsonObject> getTournamentPlusPageData(@Header("udid") String udid,
                                    @Header("Authorization") String token,
                                  @Query("language") String language);

    /**
     * The int tournament id is the only value sent.
     */
    @GET("tournament/get-tournament-teams-with-group/{tournamentId}")
    Call<JsonObject> getTournamentTeamsWithGroup(
        @Header("udid") String udid, @Header("Authorization") String token,
        @Path("tournamentId") int tournamentId
    );

    /**
     * PUT with a PlayerIdRequest.
     */
    @PUT("player/remove-cricketers-may-know")
    Call<JsonObject> removeCricketersMayKnow(@Header("udid") String udid, @Header("Authorization") String token, @Body PlayerIdRequest body);

    /**
     * type is an int segment.
     */
    @GET("booking/get-my-services-data/{type}")
    Call<JsonObject> getMyServicesData(@Header("udid") String udid,
                          @Header("Authorization") String token,
                          @Path("type") int type);

    /**
     * match_id is a String segment. teamId, inning, wickets and boundaries are optional Strings,
     * dropped when null.
     */
    @GET("scorecard/get-commentary/{match_id}")
    Call<JsonObject> getCommentary(@Header("udid") String udid, @Header("Authorization") String token
                            , @Path("match_id") String matchId, @Query("teamId") String teamId
                            , @Query("inning") String inning, @Query("wickets") String wickets
                            , @Query("boundaries") String boundaries);

    @GET("sqs/get-sqs-filter")
    Call<JsonObject> getSqsFilter(@Header("udid") String udid, @Header("Authorization") String token);

    /**
     * Same URL as getMatchesFiltered, with a different query set: the String ids are omitted when
     * null, lat and long are boxed and optional, and is_blank is always sent.
     */
    @GET("match/get-matches/{type}/{team_id}/{player_id}")
    Call<JsonObject> getMatchesByTeamAndPlayer(
        @Header("udid") String udid,
        @Header("Authorization") String token,
        @Path("type") int type,
        @Path("team_id") int teamId,
        @Path("player_id") int playerId,
        @Query("cityid") String cityId,
        @Query("tournamentid") String tournamentId,
        @Query("associationid") String associationId,
        @Query("inning_type") String inningType,
        @Query("ball_type") String ballType,
        @Query("lat") Double latitude,
        @Query("long") Double longitude,
        @Query("yearId") String yearId,
        @Query("status") String status,
        @Query("pageno") Long pageno,
        @Query("datetime") Long datetime,
        @Query("is_blank") boolean isBlank
    );

    /**
     * Same "other/upload" path as uploadMediaWithIds, with only the two file parts and a live
     * stream provider id part; null parts are skipped.
     */
    @Multipart
    @POST("other/upload")
    Call<JsonObject> uploadLiveStreamProviderMedia(
        @Header("udid") String udid,
        @Header("Authorization") String token,
        @Part MultipartBody.Part file,
        @Part MultipartBody.Part secondFile,
        @Part("live_stream_provider_id") Integer liveStreamProviderId
    );

    /**
     * Posts an AddTeamsToTournamentRequestKt.
     */
    @POST("tournament/add-teams-in-tournament")
    Call<JsonObject> addTeamsToTournament(@Header("udid") String udid, @Header("Authorization") String token, @Body AddTeamsToTournamentRequestKt requestObject);

    /**
     * PUT with a ShopRegistrationRequest.
     */
    @PUT("booking/update-sport-shop")
    Call<JsonObject> updateSportShop(@Header("udid") String udid, @Header("Authorization") String token, @Body ShopRegistrationRequest shopRegistrationRequest);

    /**
     * The template is "{type}/{name}", but the Java parameters come name first. Retrofit binds by
     * name, so name "abc" and type "team" request ".../global-search-all/team/abc".
     */
    @GET("search/global-search-all/{type}/{name}")
    Call<JsonObject> searchGlobalAll(@Header("udid") String udid, @Header("Authorization") String token
                              , @Path("name") String name, @Path("type") String type
                        , @Query("pageno") Long pageno
                        , @Query("datetime") Long datetime);

    /**
     * PUT with an UpdateMatchOversRequest.
     */
    @PUT("match/update-match-over")
    Call<JsonObject> updateMatchOver(@Header("udid") String udid, @Header("Authorization") String token, @Body UpdateMatchOversRequest body);

    /**
     * Match id under the "live" path.
     */
    @GET("insights/match/live/get-top-bowling-performance-insights/{matchId}")
    Call<JsonObject> getLiveTopBowlingPerformanceInsights(
            @Header("udid") String udid,
            @Header("Authorization") String token,
            @Path("matchId") int matchId);

    /**
     * Sends only the two headers.
     */
    @GET("booking/get-coaching-center-cities")
    Call<JsonObject> getCoachingCenterCities(
        @Header("udid") String udid,
        @Header("Authorization") String token
    );

    /**
     * PUT to the end-inning path with the same SetMatchStartInningRequest type that
     * setMatchStartInning uses.
     */
    @PUT("match/set-match-end-inning")
    Call<JsonObject> setMatchEndInning(@Header("udid") String udid, @Header("Authorization") String token, @Body SetMatchStartInningRequest body);

    /**
     * Match id under the "live" path.
     */
    @GET("insights/match/live/get-suggested-batting-order-insights/{matchId}")
    Call<JsonObject> getLiveSuggestedBattingOrderInsights(@Header("udid") String udid, @Header("Authorization") String token,
                                             @Path("matchId") int matchId);

    /**
     * matchInning is an int and always sent; ballType is optional.
     */
    @GET("insights/get-player-batting-wagon-wheel/{playerId}")
    Call<JsonObject> getPlayerBattingWagonWheel(@Header("udid") String udid, @Header("Authorization") String token,
                                   @Path("playerId") int playerId, @Query("ballType") String ballType
                                   , @Query("matchInning") int matchInning);

    /**
     * Same shape as getPlayerBattingWagonWheel, under the bowling path.
     */
    @GET("insights/get-player-bowling-wagon-wheel/{playerId}")
    Call<JsonObject> getPlayerBowlingWagonWheel(@Header("udid") String udid, @Header("Authorization") String token,
                                   @Path("playerId") int playerId, @Query("ballType") String ballType
                                   , @Query("matchInning") int matchInning);

    /**
     * tournamentId is a String segment; teamId is an int query value and always sent.
     */
    @GET("mvp/get-tournament-player-mvp/{tournamentId}")
    Call<JsonObject> getTournamentPlayerMvp(
        @Header("udid") String udid,
        @Header("Authorization") String token,
        @Path("tournamentId") String tournamentId,
        @Query("associationid") String associationId,
        @Query("teamId") int teamId
    );

    /**
     * type is a String segment and id an int.
     */
    @GET("insights/get-pro-personalized-insights/{type}/{id}")
    Call<JsonObject> getProPersonalizedInsights(
        @Header("udid") String udid,
        @Header("Authorization") String token,
        @Path("type") String type,
        @Path("id") int id
    );

    /**
     * Sends only the two headers.
     */
    @GET("leaderboard/get-daily-top-performers-help-text")
    Call<JsonObject> getCalvaLixHelpText(
        @Header("udid") String udid,
        @Header("Authorization") String token
    );

    /**
     * The int match id is the only value sent.
     */
    @GET("graph/get-match-over-summary/{matchId}")
    Call<JsonObject> getMatchOverSummary(@Header("udid") String udid,
                             @Header("Authorization") String token,
                             @Path("matchId") int matchId);

    /**
     * Same path as getTournamentInsightsData, but this method sends the filter as "filterType" and
     * the other sends it as "type".
     */
    @GET("insights/tournament/get-tournament-ground-insights-data/{tournamentId}/{groundId}")
    Call<JsonObject> getTournamentGroundInsightsData(@Header("udid") String udid, @Header("Authorization") String token,
                                               @Path("tournamentId") int tournamentId,
                                               @Path("groundId") int groundId,
                                               @Query("filterType") String filterType);

    /**
     * Match id under the "upcoming" path.
     */
    @GET("insights/match/upcoming/get-outcome-of-all-matches-insights/{matchId}")
    Call<JsonObject> getOutcomeOfAllMatchesInsights(@Header("udid") String udid, @Header("Authorization") String token,
                                          @Path("matchId") int matchId);

    /**
     * Posts a MatchPauseRequest.
     */
    @POST("match/match-pause")
    Call<JsonObject> pauseMatch(@Header("udid") String udid,
                   @Header("Authorization") String token,
                   @Body MatchPauseRequest request);

    /**
     * POST with no body; mobile and type are String segments.
     */
    @POST("user/uploaded-contact-invite-to-player/{mobile}/{type}")
    Call<JsonObject> inviteUploadedContactToPlayer(
        @Header("udid") String udid,
        @Header("Authorization") String token,
        @Path("mobile") String mobile,
        @Path("type") String type
    );

    /**
     * The int ground id is the only value sent.
     */
    @GET("booking/get-ground-media/{groundId}")
    Call<JsonObject> getGroundMedia(@Header("udid") String udid,
                     @Header("Authorization") String token,
                     @Path("groundId") int groundId);

    /**
     * Posts a caller-built JsonObject.
     */
    @POST("user/verify-change-mobile-number-otp")
    Call<JsonObject> verifyChangeMobileNumberOtp(@Header("udid") String udid, @Header("Authorization") String token, @Body JsonObject body);

    /**
     * type is a String segment.
     */
    @GET("media/get-tournament-default-media/{type}")
    Call<JsonObject> getTournamentDefaultMedia(@Header("udid") String udid,
                            @Header("Authorization") String token,
                            @Path("type") String type);

    /**
     * Posts a caller-built JsonObject.
     */
    @POST("match/verify-otp-for-create-match")
    Call<JsonObject> verifyOtpForCreateMatch(@Header("udid") String udid, @Header("Authorization") String token
                    , @Body JsonObject body);

    /**
     * Posts a JsonObject; applyPromoCode posts to a payment path.
     */
    @POST("special/apply-coupon-code")
    Call<JsonObject> applyCouponCode(@Header("udid") String udid, @Header("Authorization") String token, @Body JsonObject body);

    /**
     * Match id under the "upcoming" path.
     */
    @GET("insights/match/upcoming/get-match-quick-insights/{matchId}")
    Call<JsonObject> getUpcomingMatchQuickInsights(@Header("udid") String udid,
                                     @Header("Authorization") String token,
                                     @Path("matchId") int matchId);

    /**
     * language is optional.
     */
    @GET("staticcontent/get-power-promote-page-data")
    Call<JsonObject> getPowerPromotePageData(@Header("udid") String udid,
                                  @Header("Authorization") String token,
                                  @Query("language") String language
                                );

    /**
     * cityId and subCategoryId are optional; is_blank is always sent.
     */
    @GET("marketplace/get-market-feeds")
    Call<JsonObject> getMarketFeeds(@Header("udid") String udid, @Header("Authorization") String token,
                     @Query("cityId") String cityId,
                     @Query("subCategoryId") String subCategoryId,
                     @Query("pageno") Long pageno,
                     @Query("datetime") Long datetime,
                     @Query("pagesize") int pageSize,
                     @Query("is_blank") boolean isBlank);

    /**
     * type is a String segment, followed by two int ids.
     */
    @GET("association/get-association-notification-pref-setting/{type}/{matchId}/{tournamentId}")
    Call<JsonObject> getAssociationNotificationPrefSetting(
        @Header("udid") String udid,
        @Header("Authorization") String token,
        @Path("type") String type,
        @Path("matchId") int matchId,
        @Path("tournamentId") int tournamentId
    );

    /**
     * Page pair after the int match id.
     */
    @GET("match/get-match-chat/{matchId}")
    Call<JsonObject> getMatchChat(@Header("udid") String udid,
                           @Header("Authorization") String token,
                           @Path("matchId") int matchId,
                           @Query("pageno") Long pageno,
                           @Query("datetime") Long datetime);

    /**
     * inning is a String path segment here, unlike the int innings on other paths.
     */
    @GET("insights/match/past/get-fielding-wagon-wheel-data/{matchId}/{inning}")
    Call<JsonObject> getFieldingWagonWheelData(@Header("udid") String udid, @Header("Authorization") String token,
                             @Path("matchId") int matchId, @Path("inning") String inning);

    /**
     * The int tournament id is the only value sent.
     */
    @GET("insights/tournament/get-tournament-win-ratio-insights/{tournamentId}")
    Call<JsonObject> getTournamentWinRatioInsights(
        @Header("udid") String udid,
        @Header("Authorization") String token,
        @Path("tournamentId") int tournamentId
    );

    /**
     * overs is a String segment and must be non-null; filterType is optional.
     */
    @GET("insights/tournament/get-highlights-data-wagon-wheel/{matchId}/{playerId}/{overs}/{inning}")
    Call<JsonObject> getHighlightsDataWagonWheel(@Header("udid") String udid, @Header("Authorization") String token,
                                          @Path("matchId") int matchId,
                                          @Path("playerId") int playerId,
                                          @Path("overs") String overs,
                                          @Path("inning") int inning,
                                    @Query("filterType") String filterType
    );

    /**
     * Page pair only.
     */
    @GET("tournament/get-my-favourite-tournaments")
    Call<JsonObject> getMyFavouriteTournaments(@Header("udid") String udid, @Header("Authorization") String token,
                          @Query("pageno") Long pageno,
                          @Query("datetime") Long datetime);

    /**
     * teamId is a boxed Integer path value, so a null throws at build time; the filters are
     * optional.
     */
    @GET("team/get-team-member/{teamId}")
    Call<JsonObject> getTeamMembers(
        @Header("udid") String udid, @Header("Authorization") String token
        , @Path("teamId") Integer teamId, @Query("tournamentId") String tournamentId,
        @Query("ballType") String ballType,
        @Query("matchInning") String matchInning,
        @Query("matchOver") String matchOver, @Query("year") String year
    );

    /**
     * POST with no body.
     */
    @POST("user/firebase-custom-auth-token")
    Call<JsonObject> createFirebaseCustomAuthToken(@Header("udid") String udid, @Header("Authorization") String token);

    /**
     * Sends only the two headers.
     */
    @GET("tournament/get-tournaments-by-scorer")
    Call<JsonObject> getTournamentsByScorer(
        @Header("udid") String udid,
        @Header("Authorization") String token
    );

    /**
     * Posts a caller-built JsonObject.
     */
    @POST("tournament/add-tournament-tag")
    Call<JsonObject> addTournamentTag(
        @Header("udid") String udid,
        @Header("Authorization") String token,
        @Body JsonObject body
    );

    /**
     * Match id and type, both ints.
     */
    @GET("scoring/get-sync-scoring-data/{match_id}/{type}")
    Call<JsonObject> getSyncScoringData(
        @Header("udid") String udid,
        @Header("Authorization") String token,
        @Path("match_id") int matchId,
        @Path("type") int type
    );

    /**
     * The int match id is the only value sent.
     */
    @GET("match/get-match-official/{matchId}")
    Call<JsonObject> getMatchOfficial(@Header("udid") String udid, @Header("Authorization") String token
                               , @Path("matchId") int matchId);

    /**
     * Both team ids are ints.
     */
    @GET("insights/team/compare/get-team-compare-partnership/{teamAId}/{teamBId}")
    Call<JsonObject> getTeamComparePartnership(@Header("udid") String udid, @Header("Authorization") String token,
                                 @Path("teamAId") int teamAId, @Path("teamBId") int teamBId);

    /**
     * PUT with no body.
     */
    @PUT("team/left-from-team/{teamId}")
    Call<JsonObject> leaveTeam(
        @Header("udid") String udid, @Header("Authorization") String token
        , @Path("teamId") int teamId
    );

    /**
     * Six optional String filters after the player id.
     */
    @GET("insights/get-player-bowling-insights/{playerId}")
    Call<JsonObject> getPlayerBowlingInsights(@Header("udid") String udid, @Header("Authorization") String token,
                                 @Path("playerId") int playerId,
                                 @Query("teamId") String teamId,
                                 @Query("tournamentId") String tournamentId,
                                 @Query("ballType") String ballType,
                                 @Query("matchInning") String matchInning,
                                 @Query("matchOver") String matchOver,
                                 @Query("matchYear") String matchYear);

    /**
     * PUT with an UpdateSellerProfileRequest.
     */
    @PUT("marketplace/update-seller-profile")
    Call<JsonObject> updateSellerProfile(@Header("udid") String udid, @Header("Authorization") String token, @Body UpdateSellerProfileRequest updateSellerProfileRequest);

    /**
     * Posts a caller-built JsonObject.
     */
    @POST("insights/tshirtoffer/add-claim-tshirt-data")
    Call<JsonObject> addClaimTshirtData(@Header("udid") String udid, @Header("Authorization") String token, @Body JsonObject body);

    /**
     * Posts a caller-built JsonObject.
     */
    @POST("association/set-check-uncheck-association-notification-pref")
    Call<JsonObject> setAssociationNotificationPref(
        @Header("udid") String udid,
        @Header("Authorization") String token,
        @Body JsonObject body
    );

    /**
     * Both the association and the name are String segments and must be non-null.
     */
    @GET("player/search-players/{association_id}/{name}")
    Call<JsonObject> searchPlayers(@Header("udid") String udid, @Header("Authorization") String token
                            , @Path("association_id") String associationId, @Path("name") String name
                        , @Query("pageno") Long pageNo, @Query("datetime") Long dateTime
                        , @Query("pagesize") int pageSize);

    /**
     * Posts an AddRoundsToTournamentRequestKt.
     */
    @POST("tournament/add-tournament-round")
    Call<JsonObject> addTournamentRound(@Header("udid") String udid, @Header("Authorization") String token, @Body AddRoundsToTournamentRequestKt body);

    /**
     * No paging, unlike getSimilarTeamsExists.
     */
    @GET("team/check-similar-teams-exists/{teamName}/{cityId}")
    Call<JsonObject> checkSimilarTeamsExist(@Header("udid") String udid, @Header("Authorization") String token,
                              @Path("teamName") String teamName,
                              @Path("cityId") int cityId);

    /**
     * match_id is a String segment.
     */
    @GET("scorecard/get-mini-scorecard/{match_id}")
    Call<JsonObject> getMiniScorecard(
        @Header("udid") String udid, @Header("Authorization") String token,
        @Path("match_id") String match_id
    );

    /**
     * The int tournament id is the only value sent.
     */
    @GET("insights/tournament/get-tournament-avg-score-insights/{tournamentId}")
    Call<JsonObject> getTournamentAvgScoreInsights(
        @Header("udid") String udid,
        @Header("Authorization") String token,
        @Path("tournamentId") int tournamentId
    );

    /**
     * The int tournament id is the only value sent.
     */
    @GET("tournament/get-tournament-detail/{tournament_id}")
    Call<JsonObject> getTournamentDetail(@Header("udid") String udid, @Header("Authorization") String token
                            , @Path("tournament_id") int tournamentId);

    /**
     * Posts a caller-built JsonObject.
     */
    @POST("survey/complete-survey-factor-data")
    Call<JsonObject> completeSurveyFactorData(@Header("udid") String udid, @Header("Authorization") String token
                        , @Body JsonObject body);

    /**
     * Two int ids and a String type in the path.
     */
    @GET("match/check-user-can-give-rating/{matchId}/{ecoSystemId}/{type}")
    Call<JsonObject> checkUserCanGiveRating(@Header("udid") String udid,
                         @Header("Authorization") String token
                            , @Path("matchId") int matchId,
                               @Path("ecoSystemId") int ecoSystemId,
                               @Path("type") String type
                );

    /**
     * POST with no body; id and type are Strings.
     */
    @POST("newsfeed/newsfeed-bookmark/{id}/{type}")
    Call<JsonObject> bookmarkNewsFeed(@Header("udid") String udid,
                                @Header("Authorization") String token,
                                @Path("id") String id,
                                @Path("type") String type
    );

    /**
     * The int match id is the only value sent.
     */
    @GET("postmatchedit/get-post-match-edit-change/{match_id}")
    Call<JsonObject> getPostMatchEditChange(@Header("udid") String udid, @Header("Authorization") String token, @Path("match_id") int matchId);

    /**
     * PUT with no body; both path values are Strings.
     */
    @PUT("setting/set-app-version/{deviceID}/{version}")
    Call<JsonObject> setAppVersion(@Header("udid") String udid, @Header("Authorization") String token
                      , @Path("deviceID") String deviceID,
                      @Path("version") String version);

    /**
     * Same path as getAllLocalNews, with an int city and an always-sent internationalNews int.
     */
    @GET("other/get-all-local-news/{cityId}")
    Call<JsonObject> getAllLocalNewsWithInternational(@Header("udid") String udid,
                                @Header("Authorization") String token,
                                @Path("cityId") int cityId,
                                         @Query("internationalNews") int internationalNews,
                                @Query("pageno") Long pageno,
                                @Query("datetime") Long datetime
    );

    /**
     * Posts an UpdateNorviRexRequest.
     */
    @POST("match/update-match-heroes")
    Call<JsonObject> updateMatchHeroes(@Header("udid") String udid, @Header("Authorization") String token, @Body UpdateNorviRexRequest updateNorviRex);

    /**
     * Sends only the two headers.
     */
    @GET("looking/get-looking-for-type-list")
    Call<JsonObject> getLookingForTypeList(@Header("udid") String udid, @Header("Authorization") String token
                      );

    /**
     * DELETE with a String media id.
     */
    @DELETE("marketplace/remove-marketplace-media/{mediaId}")
    Call<JsonObject> removeMarketplaceMedia(@Header("udid") String udid, @Header("Authorization") String token,
                            @Path("mediaId") String mediaId);

    /**
     * The int match id is the only value sent.
     */
    @GET("graph/get-match-partnership-data/{matchId}")
    Call<JsonObject> getMatchPartnershipData(@Header("udid") String udid,
                                      @Header("Authorization") String token,
                                      @Path("matchId") int matchId);

    /**
     * Posts an AddPlayingSquadRequest; removePlayingSquad deletes by match.
     */
    @POST("match/add-playing-squad")
    Call<JsonObject> addPlayingSquad(@Header("udid") String udid, @Header("Authorization") String token, @Body AddPlayingSquadRequest body);

    /**
     * date is a String sent as the caller formats it; ballType and overSlot are Strings too, and
     * all three must be non-null. cityId is an int.
     */
    @GET("leaderboard/get-daily-top-performers/{ballType}/{overSlot}/{date}/{cityId}")
    Call<JsonObject> getCalvaLix(
        @Header("udid") String udid,
        @Header("Authorization") String token,
        @Path("ballType") String ballType,
        @Path("overSlot") String overslot,
        @Path("date") String date,
        @Path("cityId") int cityId
    );

    /**
     * DELETE on the same path that getGlobalRecentSearch reads with GET.
     */
    @DELETE("search/global-recent-search")
    Call<JsonObject> deleteGlobalRecentSearch(@Header("udid") String udid,
                       @Header("Authorization") String token
    );

    /**
     * The int city id is the only value sent.
     */
    @GET("match/arrange/get-grounds-by-city-id/{cityId}")
    Call<JsonObject> getGroundsByCityForArrange(@Header("udid") String udid,
                       @Header("Authorization") String token,
                       @Path("cityId") int cityId
    );

    /**
     * Same path shape as getHighlightsDataWagonWheel.
     */
    @GET("insights/tournament/get-highlights-player-types-of-wicket/{matchId}/{playerId}/{overs}/{inning}")
    Call<JsonObject> getHighlightsPlayerTypesOfWicket(@Header("udid") String udid, @Header("Authorization") String token,
                                   @Path("matchId") int matchId,
                                    @Path("playerId") int playerId,
                                   @Path("overs") String overs,
                                   @Path("inning") int inning,
                                   @Query("filterType") String filterType
    );

    /**
     * POST with no body; id and type are Strings.
     */
    @POST("marketplace/market-place-bookmark/{id}/{type}")
    Call<JsonObject> bookmarkMarketPlace(@Header("udid") String udid,
                         @Header("Authorization") String token,
                         @Path("id") String id,
                         @Path("type") String type
    );

    /**
     * The non-live path; getLiveMatchScore uses "live".
     */
    @GET("insights/match/get-match-score/{matchId}")
    Call<JsonObject> getMatchScore(
        @Header("udid") String udid,
        @Header("Authorization") String token,
        @Path("matchId") int matchId
    );

    /**
     * match_id is a String segment.
     */
    @GET("scorecard/get-upcoming-scorecard/{match_id}")
    Call<JsonObject> getUpcomingScorecard(
        @Header("udid") String udid,
        @Header("Authorization") String token,
        @Path("match_id") String matchId
    );

    /**
     * groundId is optional.
     */
    @GET("insights/tournament/get-tournament-types-of-wicket-spin-pace/{tournamentId}")
    Call<JsonObject> getTournamentTypesOfWicketSpinPace(@Header("udid") String udid, @Header("Authorization") String token,
                                    @Path("tournamentId") int tournamentId,
                                    @Query("groundId") String groundId
    );

    /**
     * DELETE with a String center id.
     */
    @DELETE("booking/remove-coaching-center/{centerId}")
    Call<JsonObject> removeCoachingCenter(
        @Header("udid") String udid,
        @Header("Authorization") String token,
        @Path("centerId") String centerId
        );

    /**
     * The int player id is the only value sent.
     */
    @GET("insights/player/get-bowler-types-of-wickets-insights/{playerId}")
    Call<JsonObject> getBowlerTypesOfWicketsInsights(
        @Header("udid") String udid, @Header("Authorization") String token,
        @Path("playerId") int playerId
    );

    /**
     * groundId is a String segment.
     */
    @GET("booking/check-ground-lat-long/{groundId}")
    Call<JsonObject> checkGroundLatLong(@Header("udid") String udid, @Header("Authorization") String token, @Path("groundId") String groundId);

    /**
     * The int match id is the only value sent.
     */
    @GET("insights/match/past/get-match-captaincy-grid-data/{matchId}")
    Call<JsonObject> getMatchCaptaincyGridData(@Header("udid") String udid, @Header("Authorization") String token
                                        , @Path("matchId") int matchId);

    /**
     * Sends only the two headers.
     */
    @GET("other/get-live-contest-data")
    Call<JsonObject> getLiveContestData(@Header("udid") String udid,
                             @Header("Authorization") String token
                    );

    /**
     * Posts a caller-built JsonObject.
     */
    @POST("booking/add-live-stream-provider")
    Call<JsonObject> addLiveStreamProvider(@Header("udid") String udid, @Header("Authorization") String token, @Body JsonObject body);

    /**
     * The int match id is the only value sent.
     */
    @GET("insights/match/get-best-bowling-five-overs/{matchId}")
    Call<JsonObject> getBestBowlingFiveOvers(@Header("udid") String udid,
                               @Header("Authorization") String token,
                               @Path("matchId") int matchId);

    /**
     * countryId is optional.
     */
    @GET("marketplace/get-marketplace-seller-profile/{userId}")
    Call<JsonObject> getMarketplaceSellerProfile(@Header("udid") String udid, @Header("Authorization") String token,
                              @Path("userId") int userId,
                                    @Query("countryId") String countryId
    );

    /**
     * Both team ids are ints.
     */
    @GET("insights/team/compare/get-team-compare-top-batsman/{teamAId}/{teamBId}")
    Call<JsonObject> getTeamCompareTopBatsman(@Header("udid") String udid, @Header("Authorization") String token,
                                   @Path("teamAId") int teamAId,
                                 @Path("teamBId") int teamBId);

    /**
     * Six optional String filters after the player id.
     */
    @GET("insights/player/get-player-state-year-by-year-bowling/{playerId}")
    Call<JsonObject> getPlayerStateYearByYearBowling(@Header("udid") String udid,
                                        @Header("Authorization") String token,
                               @Path("playerId") int playerId,
                               @Query("teamId") String teamId,
                               @Query("tournamentId") String tournamentId,
                               @Query("ballType") String ballType,
                               @Query("matchInning") String matchInning,
                               @Query("matchOver") String matchOver,
                               @Query("matchYear") String matchYear
    );

    /**
     * Posts an UploadContactRequest; removeUploadedContact posts with no body.
     */
    @POST("user/upload-contact")
    Call<JsonObject> uploadContacts(
        @Header("udid") String udid, @Header("Authorization") String token,
        @Body UploadContactRequest body
    );

    /**
     * Player id, then team id, both as ints.
     */
    @GET("insights/match/upcoming/get-ball-wise-wicket-by-player-team/{playerId}/{teamId}")
    Call<JsonObject> getBallWiseWicketByPlayerTeam(
        @Header("udid") String udid,
        @Header("Authorization") String token,
        @Path("playerId") int playerId,
        @Path("teamId") int teamId
    );

    /**
     * Posts a CheckUserTokenRequest.
     */
    @POST("match/check-user-can-start-match")
    Call<JsonObject> checkUserCanStartMatch(@Header("udid") String udid, @Header("Authorization") String token, @Body CheckUserTokenRequest checkUserTokenRequest);

    /**
     * Sends only the two headers.
     */
    @GET("association/notification/get-in-app-notification-count")
    Call<JsonObject> getInAppNotificationCount(@Header("udid") String udid, @Header("Authorization") String token);

    /**
     * planId is an int and always sent.
     */
    @GET("marketplace/get-marketplace-form-data")
    Call<JsonObject> getMarketplaceFormData(@Header("udid") String udid,
                               @Header("Authorization") String token,
                               @Query("planId") int planId);

    /**
     * DELETE by int official id.
     */
    @DELETE("tournament/remove-tournament-officials/{tournamentOfficialId}")
    Call<JsonObject> removeTournamentOfficial(
        @Header("udid") String udid,
        @Header("Authorization") String token,
        @Path("tournamentOfficialId") int tournamentOfficialId
    );

    /**
     * PUT with no body.
     */
    @PUT("gamification/set-newly-achieve-gamification-is-view")
    Call<JsonObject> setNewlyAchievedGamificationViewed(
        @Header("udid") String udid,
        @Header("Authorization") String token
    );

    /**
     * The int match id is the only value sent.
     */
    @GET("match/get-match-heroes/{match_id}")
    Call<JsonObject> getMatchHeroes(@Header("udid") String udid, @Header("Authorization") String token, @Path("match_id") int match_id);

    /**
     * Posts an UpdateTournamentAwardRequestKt; editTournamentAward posts the same type.
     */
    @POST("tournament/remove-tournament-player-award")
    Call<JsonObject> removeTournamentPlayerAward(@Header("udid") String udid, @Header("Authorization") String token, @Body UpdateTournamentAwardRequestKt body);

    /**
     * Three int path values.
     */
    @GET("insights/scorecard/get-match-scorecard-insights-batsman-data/{matchId}/{inning}/{playerId}")
    Call<JsonObject> getBatsmanScorecardInsights(@Header("udid") String udid,
                         @Header("Authorization") String token,
                         @Path("matchId") int matchId,
                         @Path("inning") int inning,
                         @Path("playerId") int playerId
    );

    /**
     * POST with no body. is_free_post is an int and always sent; posted_date is dropped when null.
     */
    @POST("marketplace/active-market-place/{marketPlaceId}")
    Call<JsonObject> activateMarketPlace(@Header("udid") String udid, @Header("Authorization") String token,
                                @Path("marketPlaceId") int marketPlaceId,
                                @Query("is_free_post") int isFreePost,
                                @Query("posted_date") String postedDate
    );

    /**
     * The int coupon id is the only value sent.
     */
    @GET("coupons/get-coupon-details/{couponId}")
    Call<JsonObject> getCouponDetails(@Header("udid") String udid, @Header("Authorization") String token
                             , @Path("couponId") int couponId);

    /**
     * Six optional String filters after the player id.
     */
    @GET("insights/player/get-ball-wise-out-bowling/{playerId}")
    Call<JsonObject> getBallWiseOutBowling(
        @Header("udid") String udid, @Header("Authorization") String token,
        @Path("playerId") int playerId,
        @Query("teamId") String teamId,
        @Query("tournamentId") String tournamentId,
        @Query("ballType") String ballType,
        @Query("matchInning") String matchInning,
        @Query("matchOver") String matchOver,
        @Query("matchYear") String matchYear
    );

    //Coach
    @POST("booking/add-services")
    Call<JsonObject> addCoachServices(@Header("udid") String udid, @Header("Authorization") String token, @Body AddCoachToAcademyRequest body);

    /**
     * PUT with a caller-built JsonObject.
     */
    @PUT("notifications/update-notifications-settings-for-user")
    Call<JsonObject> updateNotificationsSettingsForUser(@Header("udid") String udid, @Header("Authorization") String token, @Body JsonObject body);

    /**
     * POST with no body; both ids are in the path.
     */
    @POST("match/get-match-settings/{tournamentId}/{matchId}")
    Call<JsonObject> getMatchSettings(@Header("udid") String udid, @Header("Authorization") String token, @Path("tournamentId") int tournamentId,
    @Path("matchId") int matchId);

    /**
     * Posts a caller-built JsonObject.
     */
    @POST("player/join-player-to-team")
    Call<JsonObject> joinPlayerToTeam(@Header("udid") String udid, @Header("Authorization") String token, @Body JsonObject body);

    /**
     * Paging trio after the int batch id.
     */
    @GET("videoanalysis/get-batch-player-list/{batchId}")
    Call<JsonObject> getBatchPlayerList(
        @Header("udid") String udid,
        @Header("Authorization") String token,
        @Path("batchId") int batchId,
        @Query("pageno") Long pageno,
        @Query("datetime") Long datetime,
        @Query("pagesize") int pagesize
    );

    /**
     * Both team ids are ints.
     */
    @GET("insights/team/compare/get-team-compare-current-form/{teamAId}/{teamBId}")
    Call<JsonObject> getTeamCompareCurrentForm(@Header("udid") String udid, @Header("Authorization") String token,
                                 @Path("teamAId") int teamAId, @Path("teamBId") int teamBId);

    /**
     * Match id under the "past" path.
     */
    @GET("insights/match/past/get-ball-wise-boundary-bowling/{matchId}")
    Call<JsonObject> getPastBallWiseBoundaryBowling(@Header("udid") String udid,
                                       @Header("Authorization") String token, @Path("matchId") int matchId);

    /**
     * Posts a PlayerIdRequest.
     */
    @POST("player/follow-player")
    Call<JsonObject> followPlayer(@Header("udid") String udid, @Header("Authorization") String token, @Body PlayerIdRequest body);

    /**
     * Sends only the two headers.
     */
    @GET("tournament/get-award-list")
    Call<JsonObject> getAwardList(@Header("udid") String udid, @Header("Authorization") String token);

    /**
     * The int quiz id is the only value sent.
     */
    @GET("survey/get-survey-detail-by-id/{quizId}")
    Call<JsonObject> getSurveyDetailById(
        @Header("udid") String udid,
        @Header("Authorization") String token,
        @Path("quizId") int quizId
    );

    /**
     * Six optional String filters after the two player ids.
     */
    @GET("insights/player/compare/get-player-compare-performance-against-batsman/{playerId}/{secondPlayerId}")
    Call<JsonObject> getPlayerComparePerformanceAgainstBatsman(@Header("udid") String udid, @Header("Authorization") String token,
                                        @Path("playerId") int playerId,
                                        @Path("secondPlayerId") int secondPlayerId,
                                        @Query("teamId") String teamId,
                                        @Query("tournamentId") String tournamentId,
                                        @Query("ballType") String ballType,
                                        @Query("matchInning") String matchInning,
                                        @Query("matchOver") String matchOver,
                                        @Query("matchYear") String matchYear);

    /**
     * The int gamification id is the only value sent.
     */
    @GET("gamification/get-gamification-info/{gamificationId}")
    Call<JsonObject> getGamificationInfo(@Header("udid") String udid, @Header("Authorization") String token
                                  , @Path("gamificationId") int gamificationId);

    /**
     * Sends only the two headers.
     */
    @GET("cms/get-invitee-data")
    Call<JsonObject> getInviteeData(
        @Header("udid") String udid, @Header("Authorization") String token
    );

    /**
     * POST with no body; the mapping id is in the path.
     */
    @POST("match/arrange/accept-challenge/{mappingId}")
    Call<JsonObject> acceptChallenge(@Header("udid") String udid, @Header("Authorization") String token,
                        @Path("mappingId") int mappingId);

    /**
     * Declares no Authorization header, unlike verifyUserOtp.
     */
    @POST("user/verify-otp")
    Call<JsonObject> verifyOtp(@Header("udid") String udid, @Body VerifyOtpRequest verifyOtpRequest);

    /**
     * Match id under the "upcoming" path.
     */
    @GET("insights/match/upcoming/get-top-bowling-performance-insights/{matchId}")
    Call<JsonObject> getUpcomingTopBowlingPerformanceInsights(
        @Header("udid") String udid,
        @Header("Authorization") String token,
        @Path("matchId") int matchId
    );

    /**
     * Posts a SetMatchOfficialRequest.
     */
    @POST("match/set-match-official")
    Call<JsonObject> setMatchOfficial(@Header("udid") String udid, @Header("Authorization") String token, @Body SetMatchOfficialRequest body);

    /**
     * Posts an UpdateTournamentAwardRequestKt.
     */
    @POST("tournament/edit-tournament-award")
    Call<JsonObject> editTournamentAward(@Header("udid") String udid, @Header("Authorization") String token, @Body UpdateTournamentAwardRequestKt body);

    /**
     * id is a String segment.
     */
    @GET("newsfeed/get-news-feed-info/{id}")
    Call<JsonObject> getNewsFeedInfo(@Header("udid") String udid, @Header("Authorization") String token,
                         @Path("id") String id);

    /**
     * POST with no body.
     */
    @POST("user/logout-from-all-device")
    Call<JsonObject> logoutFromAllDevices(
        @Header("udid") String udid,
        @Header("Authorization") String token
    );

    /**
     * Same URL as getMatchesByTeamAndPlayer, but here cityid and tournamentid are ints and always
     * sent; lat, long, teamIds and status are optional.
     */
    @GET("match/get-matches/{type}/{team_id}/{player_id}")
    Call<JsonObject> getMatchesFiltered(
        @Header("udid") String udid,
        @Header("Authorization") String token,
        @Path("type") int type,
        @Path("team_id") int teamId,
        @Path("player_id") int playerId,
        @Query("cityid") int cityId,
        @Query("tournamentid") int tournamentId,
        @Query("lat") Double latitude,
        @Query("long") Double longitude,
        @Query("pageno") Long pageNo,
        @Query("datetime") Long datetime,
        @Query("teamIds") String teamIds,
        @Query("status") String status
    );

    /**
     * Same URL as the overload that adds page values; this form sends only the id.
     */
    @GET("tournament/get-tournament-teams/{tournamentId}")
    Call<JsonObject> getTournamentTeams(@Header("udid") String udid,
                           @Header("Authorization") String token,
                           @Path("tournamentId") int tournamentId);

    /**
     * Four int path values.
     */
    @GET("insights/scorecard/get-match-scorecard-insights-bowler-filter-data/{matchId}/{inning}/{playerId}/{bowlerId}")
    Call<JsonObject> getBowlerFilterScorecardInsights(
        @Header("udid") String udid,
        @Header("Authorization") String token,
        @Path("matchId") int matchId,
        @Path("inning") int inning,
        @Path("playerId") int playerId,
        @Path("bowlerId") int bowlerId
    );

    /**
     * Sends only the two headers.
     */
    @GET("marketplace/get-recent-search-data")
    Call<JsonObject> getRecentSearchData(@Header("udid") String udid,
                                @Header("Authorization") String token);

    /**
     * The int user id is the only value sent.
     */
    @GET("player/get-user-profile/{userId}")
    Call<JsonObject> getUserProfile(
        @Header("udid") String udid,
        @Header("Authorization") String token,
        @Path("userId") int userId
    );

    /**
     * POST with no body.
     */
    @POST("user/check-user-already-upload-contact")
    Call<JsonObject> checkUserAlreadyUploadedContact(
        @Header("udid") String udid,
        @Header("Authorization") String token
    );

    /**
     * PUT with no body and a String id.
     */
    @PUT("looking/remove-looking-for/{id}")
    Call<JsonObject> removeLookingFor(@Header("udid") String udid,
                        @Header("Authorization") String token,
                        @Path("id") String id);

    /**
     * teamId is a boxed Integer and must be non-null; matchYear binds to "year".
     */
    @GET("team/get-team-statistic/{teamId}")
    Call<JsonObject> getTeamStatistic(
        @Header("udid") String udid, @Header("Authorization") String token
        , @Path("teamId") Integer teamId, @Query("tournamentId") String tournamentId,
        @Query("ballType") String ballType,
        @Query("matchInning") String matchInning,
        @Query("matchOver") String matchOver, @Query("year") String matchYear
    );

    /**
     * Posts a caller-built JsonObject.
     */
    @POST("match/add-bonus-point-in-match")
    Call<JsonObject> addBonusPointInMatch(@Header("udid") String udid,
                                           @Header("Authorization") String token,
                                           @Body JsonObject body
    );

    /**
     * The int center id is the only value sent.
     */
    @GET("booking/get-coaching-center-media/{centerId}")
    Call<JsonObject> getCoachingCenterMedia(
        @Header("udid") String udid,
        @Header("Authorization") String token,
        @Path("centerId") int centerId
    );

    /**
     * Same query shape as getTeamBowlingLeaderboard.
     */
    @GET("leaderboard/get-team-fielding-leaderboard/{team_id}")
    Call<JsonObject> getTeamFieldingLeaderboard(@Header("udid") String udid, @Header("Authorization") String token,
                                   @Path("team_id") int teamId,
                                   @Query("typeofmatch") int typeofmatch,
                                   @Query("balltype") String balltype,
                                   @Query("locationid") int locationid,
                                   @Query("tournamentid") String tournamentId,
                                   @Query("year") String year,
                                   @Query("filter") String filter,
                                   @Query("pageno") Long pageno,
                                   @Query("datetime") Long datetime);

    /**
     * PUT with an UpdateProfileRequest; updateUserProfile sends the same type to
     * user/update-user-profile.
     */
    @PUT("user/update-profile")
    Call<JsonObject> updateProfile(@Header("udid") String udid, @Header("Authorization") String token, @Body UpdateProfileRequest body);

    /**
     * Sends only the two headers.
     */
    @GET("insights/giftpro/get-gift-pro-screen-data")
    Call<JsonObject> getGiftProScreenData(
        @Header("udid") String udid,
        @Header("Authorization") String token
    );

    /**
     * latitude, longitude and isActive are always sent.
     */
    @GET("booking/get-cricket-shops-detail/{shopId}")
    Call<JsonObject> getCricketShopsDetail(@Header("udid") String udid, @Header("Authorization") String token,
                                 @Path("shopId") int shopId,
                                 @Query("lat") double latitude,
                                 @Query("long") double longitude,
                                 @Query("isActive") int isActive
    );

    /**
     * The int match id is the only value sent.
     */
    @GET("insights/match/past/get-brilliant-catch/{matchId}")
    Call<JsonObject> getBrilliantCatch(@Header("udid") String udid, @Header("Authorization") String token
                          , @Path("matchId") int matchId);

    /**
     * associationId is an int and always sent.
     */
    @GET("player/get-player-profile-mini/{player_id}")
    Call<JsonObject> getPlayerProfileMini(
        @Header("udid") String udid,
        @Header("Authorization") String token,
        @Path("player_id") int playerId,
        @Query("associationId") int associationId
    );

    /**
     * The int tournament id is the only value sent.
     */
    @GET("tournament/tournament-rounds/{tournament_id}")
    Call<JsonObject> getTournamentRounds(@Header("udid") String udid, @Header("Authorization") String token, @Path("tournament_id") int tournamentId);

    /**
     * PUT with an UpdatePlayerViaNationalIdRequest.
     */
    @PUT("user/edit-player-registration")
    Call<JsonObject> editPlayerRegistration(@Header("udid") String udid, @Header("Authorization") String token, @Body UpdatePlayerViaNationalIdRequest updatePlayerRegistrationRequest);

    /**
     * The int team id is the only value sent.
     */
    @GET("insights/team/get-team-toss-insights/{teamId}")
    Call<JsonObject> getTeamTossInsights(
        @Header("udid") String udid,
        @Header("Authorization") String token,
        @Path("teamId") int teamId
    );

    /**
     * POST with no body; id and type are Strings.
     */
    @POST("newsfeed/news-feed-like/{id}/{type}")
    Call<JsonObject> likeNewsFeed(@Header("udid") String udid,
                         @Header("Authorization") String token,
                         @Path("id") String id,
                        @Path("type") String type
    );

    /**
     * PUT with an UpdatePlayerRequest.
     */
    @PUT("player/update-player")
    Call<JsonObject> updatePlayer(@Header("udid") String udid, @Header("Authorization") String token, @Body UpdatePlayerRequest updatePlayerRequest);

    /**
     * countryId is a String segment and must be non-null; getMarketPlacePlanData instead sends it
     * as an optional query value.
     */
    @GET("marketplace/get-marketplace-landing-page-data/{countryId}")
    Call<JsonObject> getMarketplaceLandingPageData(
        @Header("udid") String udid,
        @Header("Authorization") String token,
        @Path("countryId") String countryId,
        @Query("language") String language);

    /**
     * Both player ids are ints.
     */
    @GET("insights/get-player-faceoff-batting-insights/{playerId}/{secondPlayerId}")
    Call<JsonObject> getPlayerFaceoffBattingInsights(
        @Header("udid") String udid,
        @Header("Authorization") String token,
        @Path("playerId") int playerId,
        @Path("secondPlayerId") int secondPlayerId
    );

    /**
     * Posts a caller-built JsonObject.
     */
    @POST("tournament/verify-tournament-pin")
    Call<JsonObject> verifyTournamentPin(
        @Header("udid") String udid,
        @Header("Authorization") String token,
        @Body JsonObject body
    );

    /**
     * The int tournament id is the only value sent.
     */
    @GET("tournament/get-tournament-leaderboard-heroes/{tournamentId}")
    Call<JsonObject> getTournamentLeaderboardHeroes(
        @Header("udid") String udid,
        @Header("Authorization") String token,
        @Path("tournamentId") int tournamentId
    );

    /**
     * The int marketplace id is the only value sent.
     */
    @GET("marketplace/get-marketplace-detail-data/{marketPlaceId}")
    Call<JsonObject> getMarketplaceDetailData(
        @Header("udid") String udid,
        @Header("Authorization") String token,
        @Path("marketPlaceId") int marketPlaceId
    );

    /**
     * PUT with an UpdatePaymentRequestKt.
     */
    @PUT("youtube/update-live-streaming-payment-status")
    Call<JsonObject> updateLiveStreamingPaymentStatus(@Header("udid") String udid, @Header("Authorization") String token, @Body UpdatePaymentRequestKt body);

    /**
     * matchYear binds to "year"; every filter is optional.
     */
    @GET("team/get-team-match/{teamId}")
    Call<JsonObject> getTeamMatches(@Header("udid") String udid,
                                 @Header("Authorization") String token,
                                 @Path("teamId") int teamId,
                                 @Query("tournamentId") String tournamentId,
                                 @Query("ballType") String ballType,
                                 @Query("matchInning") String matchInning,
                                 @Query("matchOver") String matchOver,
                                 @Query("year") String matchYear,
                                 @Query("pageno") Long pageno,
                                 @Query("datetime") Long datetime);

    /**
     * type, cityid and groundid are optional; pageSize is always sent.
     */
    @GET("looking/get-relevant-looking-for-feed")
    Call<JsonObject> getRelevantLookingForFeed(@Header("udid") String udid, @Header("Authorization") String token,
                        @Query("pageno") Long pageno,
                        @Query("datetime") Long datetime,
                        @Query("pagesize") int pageSize,
                        @Query("type") String type,
                                  @Query("cityid") String cityId,
                                  @Query("groundid") String groundId
    );

    /**
     * Posts a ServicesContactLogRequest.
     */
    @POST("booking/services-contact-log")
    Call<JsonObject> logServicesContact(
        @Header("udid") String udid,
        @Header("Authorization") String token,
        @Body ServicesContactLogRequest body
    );

    /**
     * DELETE with a String media id.
     */
    @DELETE("booking/remove-coaching-center-media/{mediaId}")
    Call<JsonObject> removeCoachingCenterMedia(@Header("udid") String udid,
                                  @Header("Authorization") String token,
                                  @Path("mediaId") String mediaId);

    /**
     * PUT with an UpdatePaymentRequestKt.
     */
    @PUT("marketplace/update-marketplace-payment-status")
    Call<JsonObject> updateMarketplacePaymentStatus(@Header("udid") String udid, @Header("Authorization") String token, @Body UpdatePaymentRequestKt body);

    /**
     * Six optional String filters after the player id.
     */
    @GET("insights/player/get-player-state-year-by-year-batting/{playerId}")
    Call<JsonObject> getPlayerStateYearByYearBatting(@Header("udid") String udid,
                                        @Header("Authorization") String token,
                               @Path("playerId") int playerId,
                               @Query("teamId") String teamId,
                               @Query("tournamentId") String tournamentId,
                               @Query("ballType") String ballType,
                               @Query("matchInning") String matchInning,
                               @Query("matchOver") String matchOver,
                               @Query("matchYear") String matchYear
    );

    /**
     * POST with no body.
     */
    @POST("user/upload-contact-remove")
    Call<JsonObject> removeUploadedContact(
        @Header("udid") String udid,
        @Header("Authorization") String token
    );

    /**
     * Paging trio.
     */
    @GET("looking/get-my-looking-for-feed")
    Call<JsonObject> getMyLookingForFeed(@Header("udid") String udid, @Header("Authorization") String token,
                              @Query("pageno") Long pageno,
                              @Query("datetime") Long datetime,
                              @Query("pagesize") int pageSize
    );

    /**
     * The int team id is the only value sent.
     */
    @GET("insights/team/get-team-avg-runs-insights/{teamId}")
    Call<JsonObject> getTeamAvgRunsInsights(
        @Header("udid") String udid,
        @Header("Authorization") String token,
        @Path("teamId") int teamId
    );

    /**
     * language is optional.
     */
    @GET("staticcontent/get-live-streaming-data")
    Call<JsonObject> getLiveStreamingData(
        @Header("udid") String udid,
        @Header("Authorization") String token,
        @Query("language") String language
    );

    /**
     * associationId is an int; the page pair is optional.
     */
    @GET("association-news/news/get-news-data/{associationId}")
    Call<JsonObject> getNewsData(
        @Header("udid") String udid,
        @Header("Authorization") String token,
        @Path("associationId") int associationId,
        @Query("pageno") Long pageno,
        @Query("datetime") Long datetime
    );

    /**
     * associationId is a String segment.
     */
    @GET("association/get-association-filter/{associationId}")
    Call<JsonObject> getAssociationFilter(@Header("udid") String udid,
                              @Header("Authorization") String token,
                              @Path("associationId") String associationId);

    /**
     * id is a String segment.
     */
    @GET("looking/get-edit-looking-for/{id}")
    Call<JsonObject> getEditLookingFor(@Header("udid") String udid,
                              @Header("Authorization") String token,
                              @Path("id") String id);

    /**
     * id is a String segment.
     */
    @GET("marketplace/get-market-place-feed-like-player/{id}")
    Call<JsonObject> getMarketPlaceFeedLikePlayers(@Header("udid") String udid, @Header("Authorization") String token, @Path("id") String id);

    /**
     * The path begins with "/", so Retrofit resolves it from the host root and drops any path the
     * base URL carries after the host. searchKeyword is percent-encoded.
     */
    @GET("/association/get-association-grounds-by-name/{associationId}/{searchKeyword}")
    Call<JsonObject> getAssociationGroundsByName(@Header("udid") String udid,
                                    @Header("Authorization") String token,
                                    @Path("associationId") int associationId,
                                    @Path("searchKeyword") String searchKeyword,
                                    @Query("pageno") Long pageno,
                                    @Query("datetime") Long datetime);

    /**
     * language is optional.
     */
    @GET("staticcontent/get-super-sponsor-page-data")
    Call<JsonObject> getSuperSponsorPageData(@Header("udid") String udid,
                    @Header("Authorization") String token,
                                @Query("language") String language);

    /**
     * The int city id and an optional page pair.
     */
    @GET("other/get-all-moments/{cityId}")
    Call<JsonObject> getAllMoments(
        @Header("udid") String udid,
        @Header("Authorization") String token,
        @Path("cityId") int cityId,
        @Query("pageno") Long pageno,
        @Query("datetime") Long datetime
    );

    /**
     * DELETE with a String media id.
     */
    @DELETE("booking/remove-ground-media/{mediaId}")
    Call<JsonObject> removeGroundMedia(@Header("udid") String udid,
                          @Header("Authorization") String token,
                          @Path("mediaId") String mediaId);

    /**
     * The int ground id is the only value sent.
     */
    @GET("insights/get-ground-statistics/{groundId}")
    Call<JsonObject> getGroundStatistics(@Header("udid") String udid,
                            @Header("Authorization") String token,
                            @Path("groundId") int groundId);

    /**
     * language is optional.
     */
    @GET("staticcontent/get-ticker-page-data")
    Call<JsonObject> getTickerPageData(@Header("udid") String udid,
                @Header("Authorization") String token,
                @Query("language") String language);

    /**
     * Match id under the "upcoming" path.
     */
    @GET("insights/match/upcoming/get-wicket-taking-bowlers-insights/{matchId}")
    Call<JsonObject> getUpcomingWicketTakingBowlersInsights(
            @Header("udid") String udid,
            @Header("Authorization") String token,
            @Path("matchId") int matchId);

    /**
     * Takes no type, unlike getQuickInsights on the "past" path.
     */
    @GET("insights/match/upcoming/get-quick-insights/{matchId}")
    Call<JsonObject> getUpcomingQuickInsights(@Header("udid") String udid,
                                 @Header("Authorization") String token,
                                     @Path("matchId") int matchId);

    /**
     * tournament_id is an int and always sent; file_name and file_type are optional.
     */
    @GET("other/get-video-upload-url")
    Call<JsonObject> getVideoUploadUrl(@Header("udid") String udid,
                          @Header("Authorization") String token,
                          @Query("file_name") String fileName,
                          @Query("file_type") String fileType,
                          @Query("tournament_id") int tournamentId
                         );

    /**
     * id is a String segment.
     */
    @GET("story/get-save-story-detail/{id}")
    Call<JsonObject> getSavedStoryDetail(
        @Header("udid") String udid,
        @Header("Authorization") String token,
        @Path("id") String id
    );

    /**
     * As in syncScoring, the fixed content type overrides the converter's media type for the
     * JsonObject body.
     */
    @Headers("content-type: application/json")
    @POST("postmatchedit/post-match-edit-sync")
    Call<JsonObject> syncPostMatchEdit(@Header("udid") String udid, @Header("Authorization") String token,
                  @Body JsonObject body);

    /**
     * Both ids are ints.
     */
    @GET("tournament/get-group-standing-by-tournament-and-team/{tournamentId}/{teamId}")
    Call<JsonObject> getGroupStandingByTournamentAndTeam(
        @Header("udid") String udid, @Header("Authorization") String token,
        @Path("tournamentId") int tournamentId, @Path("teamId") int teamId
    );

    /**
     * Page pair after the int match id.
     */
    @GET("match/get-match-media/{match_id}")
    Call<JsonObject> getMatchMedia(@Header("udid") String udid, @Header("Authorization") String token
                            , @Path("match_id") int match_id,
                      @Query("pageno") Long pageno,
                      @Query("datetime") Long datetime);

    /**
     * PUT with no body.
     */
    @PUT("marketplace/copy-market-place/{id}")
    Call<JsonObject> copyMarketPlace(
        @Header("udid") String udid,
        @Header("Authorization") String token,
        @Path("id") int id
    );

    /**
     * Three String segments, each non-null.
     */
    @GET("postmatchedit/get-over-commentary/{matchId}/{teamId}/{inning}")
    Call<JsonObject> getPostMatchOverCommentary(@Header("udid") String udid, @Header("Authorization") String token
                                    , @Path("matchId") String matchId
                                    , @Path("teamId") String teamId
                                    , @Path("inning") String inning
    );

    /**
     * Same query shape as getBattingLeaderboard.
     */
    @GET("leaderboard/get-fielding-leaderboard")
    Call<JsonObject> getFieldingLeaderboard(@Header("udid") String udid, @Header("Authorization") String token,
                               @Query("associationid") String associationid,
                               @Query("tournamentid") String tournamentid,
                               @Query("typeofmatch") int typeofmatch,
                               @Query("balltype") int balltype,
                               @Query("locationid") int locationid,
                               @Query("teamId") int teamId,
                               @Query("filter") String filter,
                               @Query("pageno") Long pageNo,
                               @Query("datetime") Long datetime);

    /**
     * Unlike getSavedMarketplacePostsAll, takes no paging values.
     */
    @GET("marketplace/get-saved-marketplace-post")
    Call<JsonObject> getSavedMarketplacePosts(@Header("udid") String udid,
                                @Header("Authorization") String token);

    /**
     * PUT with an AcademyRegistrationRequest.
     */
    @PUT("booking/update-coaching-center")
    Call<JsonObject> updateCoachingCenter(@Header("udid") String udid, @Header("Authorization") String token, @Body AcademyRegistrationRequest coachingRegistrationRequest);

    /**
     * Posts a caller-built JsonObject.
     */
    @POST("marketplace/make-refer-and-earn-marketplace-payment")
    Call<JsonObject> makeReferAndEarnMarketplacePayment(@Header("udid") String udid,
                          @Header("Authorization") String token,
                          @Body JsonObject body);

    /**
     * Six optional String filters after the player id.
     */
    @GET("insights/player/get-ball-wise-boundary-bowling/{playerId}")
    Call<JsonObject> getPlayerBallWiseBoundaryBowling(@Header("udid") String udid, @Header("Authorization") String token,
                                         @Path("playerId") int playerId,
                                  @Query("teamId") String teamId,
                                  @Query("tournamentId") String tournamentId,
                                  @Query("ballType") String ballType,
                                  @Query("matchInning") String matchInning,
                                  @Query("matchOver") String matchOver,
                                  @Query("matchYear") String matchYear);

    /**
     * The int user id is the only value sent.
     */
    @GET("notifications/get-notifications-count/{userId}")
    Call<JsonObject> getNotificationsCount(
        @Header("udid") String udid, @Header("Authorization") String token
        , @Path("userId") int userId
    );

    /**
     * Posts a JsonObject; cancelSubscription posts without a body.
     */
    @POST("payment/activate-subscription")
    Call<JsonObject> activateSubscription(@Header("udid") String udid,
                                   @Header("Authorization") String token, @Body JsonObject body
    );

    /**
     * Paging trio after the id and type.
     */
    @GET("booking/rating/rating-information-detail-by-type/{id}/{type}")
    Call<JsonObject> getRatingDetailsByType(@Header("udid") String udid,
                               @Header("Authorization") String token,
                               @Path("id") int id,
                               @Path("type") String type,
                               @Query("pageno") Long pageno,
                               @Query("datetime") Long datetime,
                               @Query("pagesize") int pageSize
    );

    /**
     * The Java name matchOverte binds to the "matchOver" key.
     */
    @GET("insights/player/get-performance-against-batsman/{playerId}")
    Call<JsonObject> getPerformanceAgainstBatsman(@Header("udid") String udid,
                                     @Header("Authorization") String token,
                               @Path("playerId") int playerId,
                               @Query("teamId") String teamId,
                               @Query("tournamentId") String tournamentId,
                               @Query("ballType") String ballType,
                               @Query("matchInning") String matchInning,
                               @Query("matchOver") String matchOverte,
                               @Query("matchYear") String matchYear);

    /**
     * The int player id is the only value sent.
     */
    @GET("insights/get-player-filter-insights/{playerId}")
    Call<JsonObject> getPlayerFilterInsights(@Header("udid") String udid,
                                @Header("Authorization") String token,
                               @Path("playerId") int playerId);

    /**
     * The int tournament id is the only value sent.
     */
    @GET("insights/tournament/get-tournament-ground-details-data/{tournamentId}")
    Call<JsonObject> getTournamentGroundDetailsData(@Header("udid") String udid, @Header("Authorization") String token,
                                               @Path("tournamentId") int tournamentId);

    // ---- endpoints the insights, Pro and payment screens call ----

    @GET("player/get-player-profile/{playerId}")
    Call<JsonObject> getPlayerProfile(@Header("udid") String udid, @Header("Authorization") String token,
                                      @Path("playerId") int playerId);

    /**
     * getPlayerFilter and getPlayerFilterInsights use other paths for the same int id.
     */
    @GET("insights/player/get-player-filters/{playerId}")
    Call<JsonObject> getPlayerFilters(@Header("udid") String udid, @Header("Authorization") String token,
                                      @Path("playerId") int playerId);

    /**
     * type is optional, followed by the paging trio.
     */
    @GET("insights/team/get-compare-teams/{teamId}")
    Call<JsonObject> getCompareTeams(@Header("udid") String udid, @Header("Authorization") String token,
                                     @Path("teamId") int teamId, @Query("type") String type,
                                     @Query("pageno") Long pageno, @Query("datetime") Long datetime,
                                     @Query("pagesize") int pagesize);

    /**
     * Both team ids are ints.
     */
    @GET("insights/team/get-team-overall-comparison/{teamAId}/{teamBId}")
    Call<JsonObject> getTeamOverAllComparison(@Header("udid") String udid, @Header("Authorization") String token,
                                              @Path("teamAId") int teamAId, @Path("teamBId") int teamBId);

    /**
     * Both team ids are ints.
     */
    @GET("insights/team/get-team-types-of-runs-scored-comparison/{teamAId}/{teamBId}")
    Call<JsonObject> getTeamTypesOfRunsScoredComparison(@Header("udid") String udid, @Header("Authorization") String token,
                                                        @Path("teamAId") int teamAId, @Path("teamBId") int teamBId);

    /**
     * Same path as getTournamentGroundInsightsData, but the filter goes as "type".
     */
    @GET("insights/tournament/get-tournament-ground-insights-data/{tournamentId}/{groundId}")
    Call<JsonObject> getTournamentInsightsData(@Header("udid") String udid, @Header("Authorization") String token,
                                               @Path("tournamentId") int tournamentId, @Path("groundId") int groundId,
                                               @Query("type") String type);

    /**
     * Player id, then team id, both as ints.
     */
    @GET("insights/player/get-player-types-of-wickets/{playerId}/{teamId}")
    Call<JsonObject> getPlayerTypesOfWickets(@Header("udid") String udid, @Header("Authorization") String token,
                                             @Path("playerId") int playerId, @Path("teamId") int teamId);

    /**
     * matchInning is an int and always sent.
     */
    @GET("insights/player/get-types-of-wickets/{playerId}")
    Call<JsonObject> getTypesOfWickets(@Header("udid") String udid, @Header("Authorization") String token,
                                       @Path("playerId") int playerId, @Query("ballType") String ballType,
                                       @Query("matchInning") int matchInning);

    /**
     * playerId, matchId and matchInning are int query values and always sent; type is optional.
     */
    @GET("insights/tournament/get-bowling-type-of-wicket/{tournamentId}/{groundId}")
    Call<JsonObject> getBowlingTypeOfWicket(@Header("udid") String udid, @Header("Authorization") String token,
                                            @Path("tournamentId") int tournamentId, @Path("groundId") int groundId,
                                            @Query("playerId") int playerId, @Query("matchId") int matchId,
                                            @Query("matchInning") int matchInning, @Query("type") String type);

    /**
     * overs is optional; matchInning is always sent.
     */
    @GET("insights/match/get-player-over-type-of-wicket/{matchId}/{playerId}")
    Call<JsonObject> getPlayerOverTypeOfWicket(@Header("udid") String udid, @Header("Authorization") String token,
                                               @Path("matchId") int matchId, @Path("playerId") int playerId,
                                               @Query("overs") String overs, @Query("matchInning") int matchInning,
                                               @Query("type") String type);

    /**
     * Posts an AddPaymentRequestKt.
     */
    @POST("cricinsightspayment/add-payment-request")
    Call<JsonObject> addPaymentRequest(@Header("udid") String udid, @Header("Authorization") String token,
                                       @Body AddPaymentRequestKt body);

    /**
     * Posts an UpdatePaymentRequestKt, where updatePaymentStatus uses PUT.
     */
    @POST("cricinsightspayment/update-payment-request")
    Call<JsonObject> updatePaymentRequest(@Header("udid") String udid, @Header("Authorization") String token,
                                          @Body UpdatePaymentRequestKt body);

    /**
     * Posts a caller-built JsonObject.
     */
    @POST("cricinsightspayment/get-subscription-id")
    Call<JsonObject> getSubscriptionId(@Header("udid") String udid, @Header("Authorization") String token,
                                       @Body JsonObject body);

    /**
     * Posts a caller-built JsonObject.
     */
    @POST("cricinsightspayment/update-subscription-payment-request")
    Call<JsonObject> updateSubscriptionPaymentRequest(@Header("udid") String udid, @Header("Authorization") String token,
                                                      @Body JsonObject body);

    /**
     * Posts a caller-built JsonObject.
     */
    @POST("cricinsightspayment/apply-promo-code")
    Call<JsonObject> applyPromoCode(@Header("udid") String udid, @Header("Authorization") String token,
                                    @Body JsonObject body);

    /**
     * Posts an AddPaymentRequestKt.
     */
    @POST("livestream/add-live-stream-payment-request")
    Call<JsonObject> addLiveStreamPaymentRequest(@Header("udid") String udid, @Header("Authorization") String token,
                                                 @Body AddPaymentRequestKt body);

    /**
     * Posts an UpdatePaymentRequestKt.
     */
    @POST("livestream/update-live-stream-payment-request")
    Call<JsonObject> updateLiveStreamPaymentRequest(@Header("udid") String udid, @Header("Authorization") String token,
                                                    @Body UpdatePaymentRequestKt body);

    /**
     * Posts a caller-built JsonObject.
     */
    @POST("marketplace/add-marketplace-payment-request")
    Call<JsonObject> addMarketPlacePaymentRequest(@Header("udid") String udid, @Header("Authorization") String token,
                                                  @Body JsonObject body);

    /**
     * Posts an UpdatePaymentRequestKt.
     */
    @POST("marketplace/update-marketplace-payment-request")
    Call<JsonObject> updateMarketPlacePaymentRequest(@Header("udid") String udid, @Header("Authorization") String token,
                                                     @Body UpdatePaymentRequestKt body);

    /**
     * PUT with an UpdateProfileRequest.
     */
    @PUT("user/update-user-profile")
    Call<JsonObject> updateUserProfile(@Header("udid") String udid, @Header("Authorization") String token,
                                       @Body UpdateProfileRequest body);

    /**
     * Sends only the two headers.
     */
    @GET("user/get-custom-token")
    Call<JsonObject> getCustomToken(@Header("udid") String udid, @Header("Authorization") String token);

    /**
     * Sends only the two headers.
     */
    @GET("premium/get-power-promote-data")
    Call<JsonObject> getPowerPromoteData(@Header("udid") String udid, @Header("Authorization") String token);
    // ---- Endpoints the scoring screens call that this interface lacked ----

    /** The teams of the current user whose name matches; pageno/datetime page as getMyTeams does. */
    @GET("team/get-teams-with-filter")
    Call<JsonObject> getTeamsWithFilter(@Header("udid") String udid, @Header("Authorization") String token,
                                        @Query("name") String name, @Query("pageno") Long pageno,
                                        @Query("datetime") Long datetime, @Query("pagesize") int pagesize);

    /** A video recorded while scoring: which moment ("media_type"), orientation and content type. */
    @Multipart
    @POST("match/upload-match-video")
    Call<JsonObject> uploadMatchVideo(@Header("udid") String udid, @Header("Authorization") String token,
                                      @Part("match_id") int matchId, @Part("source_id") int sourceId,
                                      @Part("media_type") RequestBody mediaType, @Part("orientation") RequestBody orientation,
                                      @Part("content_type") RequestBody contentType, @Part MultipartBody.Part file);

    /**
     * Overload of getTournamentTeams with paging; Java picks it when the call passes the three
     * extra values.
     */
    @GET("tournament/get-tournament-teams/{tournamentId}")
    Call<JsonObject> getTournamentTeams(@Header("udid") String udid, @Header("Authorization") String token,
                                        @Path("tournamentId") int tournamentId, @Query("pageno") Long pageno,
                                        @Query("datetime") Long datetime, @Query("pagesize") int pagesize);

    /**
     * Both ids are ints.
     */
    @GET("tournament/get-team-standings/{tournamentId}/{teamId}")
    Call<JsonObject> getTeamStandings(@Header("udid") String udid, @Header("Authorization") String token,
                                      @Path("tournamentId") int tournamentId, @Path("teamId") int teamId);

    /**
     * POST overload with no path id; only the JsonObject body and the headers are sent.
     */
    @POST("tournament/get-tournament-sponsor-detail")
    Call<JsonObject> getTournamentSponsorDetail(@Header("udid") String udid, @Header("Authorization") String token,
                                                @Body JsonObject body);

    /**
     * filter and the page pair are optional.
     */
    @GET("association/get-filtered-associations")
    Call<JsonObject> getFilteredAssociations(@Header("udid") String udid, @Header("Authorization") String token,
                                             @Query("filter") String filter, @Query("pageno") Long pageno,
                                             @Query("datetime") Long datetime);

    // match lists, summary, scorecard, graphs, MVP, media, officials' ratings
    @GET("match/get-matches/{type}")
    Call<JsonObject> getMatches(@Header("udid") String udid, @Header("Authorization") String token, @Path("type") int type,
                                @Query("latitude") int latitude, @Query("longitude") int longitude,
                                @Query("tournamentid") String tournamentFilter, @Query("category") String categoryFilter,
                                @Query("associationid") String associationId, @Query("seriesid") String seriesFilter,
                                @Query("groundid") String groundFilter, @Query("teamid") String teamId,
                                @Query("playerid") String playerId, @Query("clubid") String clubFilter,
                                @Query("status") String status, @Query("pageno") Long pageNo, @Query("datetime") Long datetime,
                                @Query("is_first_load") boolean isFirstLoad);

    /**
     * type is an int; filter is optional.
     */
    @GET("match/get-filter-options/{type}")
    Call<JsonObject> getFilterOptions(@Header("udid") String udid, @Header("Authorization") String token,
                                      @Path("type") int type, @Query("filter") String filter);

    /**
     * match_id is a String segment.
     */
    @GET("scorecard/get-match-summary/{match_id}")
    Call<JsonObject> getMatchSummary(@Header("udid") String udid, @Header("Authorization") String token, @Path("match_id") String matchId);

    /**
     * match_id is a String segment.
     */
    @GET("scorecard/get-mini-score/{match_id}")
    Call<JsonObject> getMiniScore(@Header("udid") String udid, @Header("Authorization") String token, @Path("match_id") String matchId);

    /**
     * Same URL as getScorecard.
     */
    @GET("scorecard/get-scorecard/{match_id}")
    Call<JsonObject> getScoreCard(@Header("udid") String udid, @Header("Authorization") String token, @Path("match_id") int matchId);

    /**
     * The int match id is the only value sent.
     */
    @GET("scorecard/get-match-over-summary-graph/{match_id}")
    Call<JsonObject> getMatchOverSummaryGraph(@Header("udid") String udid, @Header("Authorization") String token, @Path("match_id") int matchId);

    /**
     * The int match id is the only value sent.
     */
    @GET("scorecard/get-mvp-player-data/{match_id}")
    Call<JsonObject> getMvpPlayerData(@Header("udid") String udid, @Header("Authorization") String token, @Path("match_id") int matchId);

    /**
     * The int match id is the only value sent.
     */
    @GET("insights/check-user-buy-match-insight/{match_id}")
    Call<JsonObject> checkMatchInsightPurchase(@Header("udid") String udid, @Header("Authorization") String token, @Path("match_id") int matchId);

    /**
     * getMatchEcoSystemRatingData uses a booking path for an int match id.
     */
    @GET("match/get-match-ecosystem-rating/{match_id}")
    Call<JsonObject> getMatchEcoSystemRating(@Header("udid") String udid, @Header("Authorization") String token, @Path("match_id") int matchId);

    /**
     * POST with no body.
     */
    @POST("match/create-match-official/{match_id}")
    Call<JsonObject> createOfficial(@Header("udid") String udid, @Header("Authorization") String token, @Path("match_id") int matchId);

    /**
     * The fully qualified GiveRating is the same class the import names.
     */
    @POST("match/give-rating")
    Call<JsonObject> giveRating(@Header("udid") String udid, @Header("Authorization") String token,
                                @Body com.norvirex.norvirex.api.request.GiveRating request);

    /**
     * PUT with a caller-built JsonObject.
     */
    @PUT("match/update-rating/{rating_id}/{service_type}")
    Call<JsonObject> updateRating(@Header("udid") String udid, @Header("Authorization") String token, @Path("rating_id") int ratingId,
                                  @Path("service_type") String serviceType, @Body JsonObject body);

    /**
     * Six optional filter Strings and the page pair.
     */
    @GET("media/get-match-media/{match_id}")
    Call<JsonObject> getFilteredMatchMedia(@Header("udid") String udid, @Header("Authorization") String token, @Path("match_id") int matchId,
                                           @Query("teamid") String teamId, @Query("filter_type") String filterType,
                                           @Query("filter_value") String filterValue, @Query("filter_name") String filterName,
                                           @Query("filter_date") String filterDate, @Query("filter_key") String filterKey,
                                           @Query("pageno") Long pageNo, @Query("datetime") Long datetime);

    /**
     * Same filters as getFilteredMatchMedia.
     */
    @GET("media/get-team-media/{team_id}")
    Call<JsonObject> getTeamMedia(@Header("udid") String udid, @Header("Authorization") String token, @Path("team_id") int teamId,
                                  @Query("filter_type") String filterType, @Query("filter_value") String filterValue,
                                  @Query("filter_name") String filterName, @Query("filter_date") String filterDate,
                                  @Query("filter_key") String filterKey, @Query("pageno") Long pageNo, @Query("datetime") Long datetime);

    /** Cities that have any booking service (the filter's type "0"); getServicesCities narrows by type. */
    @GET("booking/get-services-cities")
    Call<JsonObject> getServiceCities(@Header("udid") String udid, @Header("Authorization") String token,
                                      @Query("pageno") Long pageno, @Query("datetime") Long datetime);

    // tournament matches, groups, association lists, filter data
    @GET("tournament/get-tournament-matches/{tournamentId}")
    Call<JsonObject> getTournamentMatchesOf(@Header("udid") String udid, @Header("Authorization") String token,
                                            @Path("tournamentId") int tournamentId,
                                            @Query("type") int type, @Query("latitude") int latitude,
                                            @Query("longitude") int longitude, @Query("team_id") int teamId,
                                            @Query("status") String status,
                                            @Query("match_type") String matchType, @Query("pageno") Long pageno,
                                            @Query("datetime") Long datetime, @Query("ground_id") String groundId,
                                            @Query("player_name") String playerName);

    /** getTournamentMatchesOf in the order its caller gives (Retrofit takes no @Path after a @Query). */
    default Call<JsonObject> getTournamentMatches(String udid, String token, int type, int latitude, int longitude, int teamId,
                                                  int tournamentId, String status, String matchType, Long pageno,
                                                  Long datetime, String groundId, String playerName) {
        // Moves tournamentId from sixth to third argument so it reaches the path. type, latitude,
        // longitude, teamId and tournamentId are all ints, so a caller who mixes their order still
        // compiles. Type 1, lat 0, long 0, team 4 and tournament 9 request
        // ".../get-tournament-matches/9?type=1&latitude=0&longitude=0&team_id=4".
        return getTournamentMatchesOf(udid, token, tournamentId, type, latitude, longitude, teamId, status, matchType,
                pageno, datetime, groundId, playerName);
    }

    /**
     * The int tournament id is the only value sent.
     */
    @GET("tournament/get-tournament-groups/{tournamentId}")
    Call<JsonObject> getGroups(@Header("udid") String udid, @Header("Authorization") String token,
                               @Path("tournamentId") int tournamentId);

    /**
     * listId is a String segment; search is optional.
     */
    @GET("association/get-association-list/{listId}")
    Call<JsonObject> getAssociationList(@Header("udid") String udid, @Header("Authorization") String token,
                                        @Path("listId") String listId, @Query("search") String search,
                                        @Query("pageno") Long pageno, @Query("datetime") Long datetime);

    /**
     * type is an int; category is optional.
     */
    @GET("tournament/get-tournament-filter-data/{type}")
    Call<JsonObject> getPlayerFilterData(@Header("udid") String udid, @Header("Authorization") String token,
                                         @Path("type") int type, @Query("category") String category);

    /** News of an association (TournamentNewsFragment's association tab), paged like getAllLocalNews. */
    @GET("association/get-association-news/{associationId}")
    Call<JsonObject> getAssociationNews(@Header("udid") String udid, @Header("Authorization") String token,
                                        @Path("associationId") int associationId,
                                        @Query("pageno") Long pageno, @Query("datetime") Long datetime);

    /** Match creation: a code to the team's admin and captain, to prove the team may be picked. */
    @POST("match/send-otp-to-team-admin-and-captain-at-match-create")
    Call<JsonObject> sendOtpToTeamAdminAndCaptain(@Header("udid") String udid, @Header("Authorization") String token, @Body JsonObject body);

    /** Checks the code sent by sendOtpToTeamAdminAndCaptain. */
    @POST("match/verify-team-otp-at-match-create")
    Call<JsonObject> verifyTeamOtp(@Header("udid") String udid, @Header("Authorization") String token, @Body JsonObject body);

    /** getTeamPlayers of a given API version (ApiConstants.V2). */
    @GET("team/get-team-players/{team_id}")
    Call<JsonObject> getTeamPlayersOfVersion(@Header("udid") String udid, @Header("Authorization") String token,
                                             @Path("team_id") String teamId, @Query("version") String version, @Query("pagesize") int pagesize);

    /** getTeamPlayersOfVersion in the order its caller gives (Retrofit takes no @Path after a @Query). */
    default Call<JsonObject> getTeamPlayersByVersion(String udid, String token, String version, String teamId, int pagesize) {
        // Swaps version and teamId: callers give version first, but the annotated method wants
        // teamId first. Version "v" with team "42" requests ".../get-team-players/42?version=v".
        return getTeamPlayersOfVersion(udid, token, teamId, version, pagesize);
    }

    /** The same list as getMyTeams, in the server's own page size. */
    @GET("team/get-my-teams")
    Call<JsonObject> getMyTeams(@Header("udid") String udid, @Header("Authorization") String token,
                                @Query("pageno") Long pageno, @Query("datetime") Long datetime);

    /** getPlayerProfileInsights for sample data ("sample") and for a screen ("Compare" or "FaceOff"). */
    @GET("insights/get-player-profile-insights/{playerId}")
    Call<JsonObject> getPlayerProfileInsights(@Header("udid") String udid, @Header("Authorization") String token,
                                              @Path("playerId") int playerId, @Query("type") String type, @Query("screen") String screen);

    /**
     * Sends a JsonObject to the same path that setNewsFeedViewAndClick sends a JsonArray to.
     */
    @PUT("newsfeed/set-news-feed-view-and-click")
    Call<JsonObject> postNewsFeedView(@Header("udid") String udid, @Header("Authorization") String token, @Body JsonObject request);

    /**
     * newsFeedId is a String segment.
     */
    @GET("newsfeed/get-news-feed-like-user/{newsFeedId}")
    Call<JsonObject> getNewsFeedLikedUsers(@Header("udid") String udid, @Header("Authorization") String token, @Path("newsFeedId") String newsFeedId);

    /**
     * marketPlaceId is a String here, while most marketplace calls take it as an int.
     */
    @GET("marketplace/get-market-place-like-user/{marketPlaceId}")
    Call<JsonObject> getMarketPlaceLikedUsers(@Header("udid") String udid, @Header("Authorization") String token, @Path("marketPlaceId") String marketPlaceId);

    /** searchMatchOfficials among one association's officials. */
    @GET("association/search-association-official/{associationId}/{type}/{searchBy}/{keyword}")
    Call<JsonObject> searchAssociationOfficials(@Header("udid") String udid, @Header("Authorization") String token,
                                                @Path("associationId") int associationId, @Path("type") int type,
                                                @Path("searchBy") String searchBy, @Path("keyword") String keyword,
                                                @Query("pageno") Long pageno, @Query("datetime") Long datetime, @Query("pagesize") int pageSize);
}
