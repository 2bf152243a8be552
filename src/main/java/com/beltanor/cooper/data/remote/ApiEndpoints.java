/*
 * Declares a REST API client as Retrofit service methods. On each method, the verb annotation and
 * its path, resolved against the base URL, decide the request. Retrofit builds an implementation
 * that fills path placeholders, query parameters, form fields or a converted body from the
 * arguments. Most methods return an RxJava Observable, which sends its request only when
 * subscribed and again on each new subscription; the others return a Retrofit Call that the caller
 * runs with execute or enqueue. Bodies are converted into QResponse wrappers around model types,
 * while ResponseBody results come back unparsed. Several methods share one endpoint and differ
 * only in the fields or parameter types they send.
 */
package com.beltanor.cooper.data.remote;

import com.beltanor.cooper.data.cache.InstanceSingleton;
import com.beltanor.cooper.data.model.Announcement;
import com.beltanor.cooper.data.model.Attendances;
import com.beltanor.cooper.data.model.Availability;
import com.beltanor.cooper.data.model.Comment;
import com.beltanor.cooper.data.model.Conversation;
import com.beltanor.cooper.data.model.Device;
import com.beltanor.cooper.data.model.Discussion;
import com.beltanor.cooper.data.model.Event;
import com.beltanor.cooper.data.model.Feedback;
import com.beltanor.cooper.data.model.FormInputEntry;
import com.beltanor.cooper.data.model.FormInputEntryModels.MultipleSelectionFormInputEntry;
import com.beltanor.cooper.data.model.FormSectionTracker;
import com.beltanor.cooper.data.model.Group;
import com.beltanor.cooper.data.model.LearningPlatformLink;
import com.beltanor.cooper.data.model.Location;
import com.beltanor.cooper.data.model.Match;
import com.beltanor.cooper.data.model.MatchGoal;
import com.beltanor.cooper.data.model.Meeting;
import com.beltanor.cooper.data.model.MeetingCalendarEvent;
import com.beltanor.cooper.data.model.MeetingNote;
import com.beltanor.cooper.data.model.MentoringAgreement;
import com.beltanor.cooper.data.model.Message;
import com.beltanor.cooper.data.model.Milestone;
import com.beltanor.cooper.data.model.News;
import com.beltanor.cooper.data.model.Organization;
import com.beltanor.cooper.data.model.Program;
import com.beltanor.cooper.data.model.PushNotificationSetting;
import com.beltanor.cooper.data.model.Resource;
import com.beltanor.cooper.data.model.ResourceSection;
import com.beltanor.cooper.data.model.Skill;
import com.beltanor.cooper.data.model.TokenSingleton;
import com.beltanor.cooper.data.model.User;
import com.beltanor.cooper.data.model.UserProfile;
import com.beltanor.cooper.data.model.UsersRecommendedUsersFile;
import com.beltanor.cooper.data.model.VideoCall;
import com.beltanor.cooper.utils.network.Id;
import com.beltanor.cooper.utils.network.QResponse;
import com.google.gson.JsonObject;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.PATCH;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface ApiEndpoints {

    /**
     * Users
     */

    @FormUrlEncoded
    @PUT("v5/users/me/save")
    Call<QResponse<InstanceSingleton>> saveMyInformation(@FieldMap Map<String, String> params);

    /**
     * Reads the same v5 users/me resource that the save methods write. Because it is an
     * Observable, nothing is requested until something subscribes, and each subscription makes a
     * fresh request.
     */
    @GET("v5/users/me")
    Observable<QResponse<InstanceSingleton>> getMe();

    @DELETE("v1/users/me")
    Observable<ResponseBody> deleteUser();

    /**
     * The leading slash makes Retrofit resolve this path from the host root and drop any path the
     * base URL carries. With a base URL path of /api/, v1/users/me goes to /api/v1/users/me, but
     * this call goes to /v1/users/me/saml. Both arguments travel in the query string, and the int
     * organization id is always present.
     */
    @DELETE("/v1/users/me/saml")
    Observable<ResponseBody> deleteUserWithSSO(@Query("aws_cognito_access_token") String aws_cognito_acesss_token, @Query("organization_id") int organization_id);

    /**
     * Also rooted at the host by its leading slash. A PUT with no body parameter makes Retrofit
     * send an empty request body, so the path alone carries the request.
     */
    @PUT("/v1/users/auth/logout")
    Observable<ResponseBody> logout();

    @GET("v1/users/{id}")
    Observable<QResponse<User>> getSingleUser(@Path("id") int id);

    /**
     * Sends only mentee_match_limit to the shared save endpoint. Java picks this overload for an
     * int argument, and the int is always written as decimal text.
     */
    @FormUrlEncoded
    @PUT("v5/users/me/save")
    Call<Void> saveMenteeLimit(@Field("mentee_match_limit") int matchLimit);

    /**
     * The String overload passes the caller's text unchanged. A null string leaves
     * mentee_match_limit out of the form entirely, so the request body is empty.
     */
    @FormUrlEncoded
    @PUT("v5/users/me/save")
    Call<Void> saveMenteeLimit(@Field("mentee_match_limit") String matchLimit);

    /**
     * Each of these single-field saves posts one form field to v5/users/me/save. One call
     * therefore changes one attribute without sending the others.
     */
    @FormUrlEncoded
    @PUT("v5/users/me/save")
    Call<Void> saveEmail(@Field("email") String email);

    @FormUrlEncoded
    @PUT("v5/users/me/save")
    Call<Void> saveProgramId(@Field("program_id") int program_id);

    /**
     * active_at is passed through as text, so the date format is whatever the caller builds.
     */
    @FormUrlEncoded
    @PUT("v5/users/me/save")
    Call<Void> setActiveUser(@Field("active_at") String activeAt);

    /**
     * A null inviteCode drops invite_code from the form, while program_id, being an int, is always
     * sent.
     */
    @FormUrlEncoded
    @POST("v1/user_accounts")
    Observable<QResponse<Program>> createUserAccount(@Field("program_id") int program_id, @Field("invite_code") String inviteCode);

    /**
     * matched_data is a fixed path segment, so this request is a separate GET from the {id} lookup
     * below even though both sit under the same collection path.
     */
    @GET("v1/users_recommended_users_files/matched_data")
    Observable<QResponse<List<User>>> getUsersRecommendedMatchedData(@Query("match_user_role") String roleToLook);

    @GET("v1/users_recommended_users_files/{id}")
    Observable<QResponse<UsersRecommendedUsersFile>> getUsersRecommendedUsersFile(@Path("id") int id, @Query("match_user_role") String roleToLook);

    /**
     * The raw Map is handed to the registered converter as the request body rather than
     * form-encoded, so its keys and values are serialized however that converter treats a Map.
     */
    @POST("v1/users_recommended_users_files")
    Observable<QResponse<UsersRecommendedUsersFile>> createUsersRecommendedUsersFile(@Body Map params);

    @GET("v3/users/matching/recommended")
    Observable<QResponse<List<User>>> getRecommendedMatchResults(@Query("user_role") String roleToLook);

    /**
     * Retrofit URL-encodes both query values. A null query or role omits that parameter instead of
     * sending it empty.
     */
    @GET("v3/users/search")
    Observable<QResponse<List<User>>> getSelfMatchSearchResults(@Query("query") String query, @Query("user_role") String roleToLook);

    /**
     * Goes to the v2 save path rather than v5. Like saveMyInformation, it returns the refreshed
     * InstanceSingleton wrapped in a Call.
     */
    @FormUrlEncoded
    @PUT("v2/users/save")
    Call<QResponse<InstanceSingleton>> saveOutlookAccessToken(@Field("microsoft_access_token") String microsoftAccessToken);

    /**
     * Program
     */
    @GET("v1/programs")
    Observable<QResponse<ArrayList<Program>>> getPrograms();

    @GET("v1/programs/{id}")
    Observable<QResponse<Program>> getProgram(@Path("id") int id);

    /**
     * Auth
     */
    @FormUrlEncoded
    @POST("/v1/users/auth/sign_up/saml")
    Observable<QResponse<TokenSingleton>> joinUserWithSSO(@Field("id_token") String idToken, @Field("organization_id") int organization_id, @Field("pass_code") String passcode);

    /**
     * organization_id is a boxed Integer here, unlike the int used for sign-up, so passing null
     * leaves it out of the form. The leading slash again roots the path at the host.
     */
    @FormUrlEncoded
    @PUT("/v1/users/auth/sign_in/saml")
    Observable<QResponse<TokenSingleton>> signInUserWithSSO(@Field("id_token") String idToken, @Field("organization_id") Integer organization_id);

    /**
     * Meetings
     */

    @GET("v2/meetings/upcoming")
    Observable<QResponse<List<Meeting>>> getUpcomingMeetings();

    /**
     * filter is omitted from the query string when null, while match_id, an int, is always sent.
     */
    @GET("v2/meetings")
    Observable<QResponse<List<Meeting>>> getMeetingsForMatch(@Query("filter") String filter, @Query("match_id") int match_id);

    @GET("v2/meetings/{id}")
    Observable<QResponse<Meeting>> getSingleMeeting(@Path("id") int meeting_id);

    /**
     * channel_id is a String substituted into {id} after URL encoding. A value containing a slash
     * therefore stays a single path segment.
     */
    @GET("v1/matches/{id}/match_video_call_sessions/access_token")
    Observable<QResponse<VideoCall>> getMatchTwilioAccessTokenAndConnect(@Path("id") String channel_id);

    @POST("v1/matches/{id}/match_video_call_sessions/calling")
    Observable<QResponse<ResponseBody>> callingMatch(@Path("id") String channel_id);

    @PUT("v1/matches/{id}/match_video_call_sessions/decline")
    Observable<ResponseBody> declineMatchCall(@Path("id") String channelId);

    @PUT("v1/meetings/{id}/video_call_sessions/decline")
    Observable<ResponseBody> declineCall(@Path("id") String channelId);

    /**
     * The caller's map becomes the converted request body, and the created Meeting comes back in
     * the QResponse.
     */
    @POST("v2/meetings")
    Observable<QResponse<Meeting>> requestMeeting(@Body Map params);

    /**
     * Path values bind by name, not by argument order. respondToMeetingRequest("x", 42) requests
     * PUT v2/meetings/42/x, so the caller's response word becomes the final path segment.
     */
    @PUT("v2/meetings/{meeting_id}/{meeting_response}")
    Observable<QResponse<Meeting>> respondToMeetingRequest(@Path("meeting_response") String meeting_response, @Path("meeting_id") int meeting_id);

    /**
     * The body is declared before the path id. Retrofit allows this because parameters bind by
     * annotation rather than position.
     */
    @PUT("v2/meetings/{meeting_id}")
    Observable<QResponse<Meeting>> changeMeeting(@Body Map params, @Path("meeting_id") int meeting_id);

    /**
     * Same token lookup as the match-level call, but under the meetings collection. It likewise
     * takes the id as a String.
     */
    @GET("v1/meetings/{id}/video_call_sessions/access_token")
    Observable<QResponse<VideoCall>> getTwilioAccessTokenAndConnect(@Path("id") String channel_id);

    @POST("v1/meetings/{id}/video_call_sessions/calling")
    Observable<QResponse<ResponseBody>> calling(@Path("id") String channel_id);

    /**
     * Discussions
     */

    @POST("v1/groups/{id}/discussions")
    Observable<QResponse<Discussion>> createDiscussion(@Path("id") int group_id, @Body Map params);

    @GET("v1/groups/{id}/discussions")
    Observable<QResponse<List<Discussion>>> getDiscussions(@Path("id") int group_id);

    @GET("v1/groups/{groupId}/discussions/{discussionId}")
    Observable<QResponse<Discussion>> getDiscussionDetail(@Path("groupId") int group_id, @Path("discussionId") int discussion_id);

    /**
     * A PATCH with a map body, so only the keys the caller puts into params are sent for the
     * discussion.
     */
    @PATCH("v1/groups/{id}/discussions/{discussionId}")
    Observable<QResponse<Discussion>> editDiscussion(@Path("id") int group_id, @Path("discussionId") int discussion_id, @Body Map params);

    /**
     * Has no body or fields. The POST goes out with an empty body, and the path alone names the
     * discussion being upvoted.
     */
    @POST("v1/groups/{groupId}/discussions/{discussionId}/upvotes")
    Observable<QResponse<Discussion>> upvoteDiscussion(@Path("groupId") int group_id, @Path("discussionId") int discussion_id);

    /**
     * Needs the upvote's own id as well as the group and discussion ids. All three are ints, so
     * none can be null.
     */
    @DELETE("v1/groups/{groupId}/discussions/{discussionId}/upvotes/{upVoteId}")
    Observable<ResponseBody> deleteUpvoteDiscussion(@Path("groupId") int group_id, @Path("discussionId") int discussion_id, @Path("upVoteId") int upvote_id);

    @GET("v1/groups/{groupId}/discussions/{discussionId}/comments")
    Observable<QResponse<List<Comment>>> getDiscussionComments(@Path("groupId") int group_id, @Path("discussionId") int discussion_id);

    @POST("v1/groups/{groupId}/discussions/{discussionId}/comments")
    Observable<QResponse<Comment>> postDiscussionComment(@Path("groupId") int group_id, @Path("discussionId") int discussion_id, @Body Map params);

    @PATCH("v1/groups/{groupId}/discussions/{discussionId}/comments/{commentId}")
    Observable<QResponse<Comment>> editDiscussionComment(@Path("groupId") int group_id, @Path("discussionId") int discussion_id, @Path("commentId") int comment_id, @Body Map params);

    @DELETE("v1/groups/{groupId}/discussions/{discussionId}/comments/{commentId}")
    Observable<ResponseBody> deleteDiscussionComment(@Path("groupId") int group_id, @Path("discussionId") int discussion_id, @Path("commentId") int comment_id);

    @POST("v1/groups/{groupId}/discussions/{discussionId}/comments/{commentId}/upvotes")
    Observable<QResponse<Comment>> upvoteComment(@Path("groupId") int group_id, @Path("discussionId") int discussion_id, @Path("commentId") int comment_id);

    @DELETE("v1/groups/{groupId}/discussions/{discussionId}/comments/{commentId}/upvotes/{upVoteId}")
    Observable<ResponseBody> deleteUpvoteComment(@Path("groupId") int group_id, @Path("discussionId") int discussion_id, @Path("commentId") int comment_id, @Path("upVoteId") int upvote_id);

    /**
     * News Post
     */

    @GET("v1/news_posts")
    Observable<QResponse<List<News>>> getNews(@Query("page") int page);

    @GET("v1/news_posts/{id}")
    Observable<QResponse<News>> getSingleNews(@Path("id") int news_id);

    /**
     * Returns only an Id wrapper. The removal call below addresses the news_post_likes resource by
     * its own id, not by the news post id.
     */
    @FormUrlEncoded
    @POST("v1/news_post_likes")
    Observable<QResponse<Id>> likeNews(@Field("news_post_id") int news_post_id);

    @DELETE("v1/news_post_likes/{id}")
    Observable<ResponseBody> dislikeNews(@Path("id") int like_id);

    /**
     * Resources
     */

    @GET("v2/resources")
    Observable<QResponse<List<Resource>>> getResources(@Query("category") String category, @Query("query") String query);

    @GET("v2/resources/{id}")
    Observable<QResponse<Resource>> getSingleResource(@Path("id") int resource_id);

    /**
     * Shares the v2/resources path with getResources and adds group_id. As an int, group_id is
     * always in the query string, while a null category or query is dropped.
     */
    @GET("v2/resources")
    Observable<QResponse<List<Resource>>> getGroupResources(@Query("category") String category, @Query("group_id") int group_id, @Query("query") String query);

    @GET("v1/groups/{groupId}/resources/{resourceId}")
    Observable<QResponse<Resource>> getSingleGroupResource(@Path("groupId") int group_id, @Path("resourceId") int resource_id);

    /**
     * A PUT with only path values, so Retrofit sends an empty request body.
     */
    @PUT("v1/groups/{groupId}/resources/{resourceId}/complete")
    Observable<QResponse<Resource>> completeGroupResource(@Path("groupId") int group_id, @Path("resourceId") int resource_id);

    @GET("v1/resource_sections/{id}")
    Observable<QResponse<ResourceSection>> getResourceSection(@Path("id") int resource_section_id);

    @PUT("v1/resource_sections/{id}/complete")
    Observable<ResponseBody> completeResourceSection(@Path("id") int resource_section_id);

    /**
     * start is a POST and complete is a PUT. Both send empty bodies and return the raw response.
     */
    @POST("v1/resource_sections/{id}/start")
    Observable<ResponseBody> startResourceSection(@Path("id") int resource_section_id);

    /**
     * Match
     */

    @GET("v4/matches")
    Observable<QResponse<List<Match>>> getMatches();

    /**
     * match_id is a boxed Integer in a path. Retrofit throws IllegalArgumentException when
     * building the request if it is null, because path values cannot be null.
     */
    @DELETE("v1/matches/{id}")
    Observable<ResponseBody> deleteMatch(@Path("id") Integer match_id);

    /**
     * Single matches are read from v3, while the list and create calls use v4.
     */
    @GET("v3/matches/{id}")
    Observable<QResponse<Match>> getSingleMatch(@Path("id") int match_id);

    /**
     * Both fields are boxed, so a null looked_user_id or role is left out of the form rather than
     * sent as empty text.
     */
    @FormUrlEncoded
    @POST("v4/matches")
    Observable<QResponse<Match>> postMatch(@Field("looked_user_id") Integer looked_user_id, @Field("looked_user_role") String looked_user_role);

    @GET("v1/mentoring_agreements/{id}")
    Observable<QResponse<MentoringAgreement>> getSingleMentoringAgreement(@Path("id") int mentoring_agreement_id);

    /**
     * match_id is boxed, so a null id drops that field and sends only reason, if reason is
     * non-null.
     */
    @FormUrlEncoded
    @POST("v1/unmatches")
    Observable<ResponseBody> postUnmatch(@Field("match_id") Integer match_id, @Field("reason") String reason);

    /**
     * Meeting Notes
     */

    @DELETE("v1/meeting_notes/{id}")
    Observable<ResponseBody> deleteMeetingNote(@Path("id") int note_id);

    @FormUrlEncoded
    @PUT("v1/meeting_notes/{id}")
    Observable<QResponse<MeetingNote>> updateMeetingNote(@Path("id") int note_id, @Field("content") String content);

    @FormUrlEncoded
    @POST("v1/meeting_notes")
    Observable<QResponse<MeetingNote>> postMeetingNote(@Field("meeting_id") int meeting_id, @Field("content") String content);

    /**
     * Form Input Entry
     */
    @FormUrlEncoded
    @PUT("v1/form_input_entries/{id}")
    Observable<QResponse<FormInputEntry>> updateFormInputEntry(@Path("id") int id, @Field("value") String value);

    /**
     * Same URL as the form-encoded updates, but the map is converted as the body, so it can carry
     * keys other than value.
     */
    @PUT("v1/form_input_entries/{id}")
    Observable<QResponse<FormInputEntry>> updateLocationFormInputEntry(@Path("id") int id, @Body Map params);

    @FormUrlEncoded
    @PUT("v1/form_input_entries/{id}")
    Observable<QResponse<FormInputEntry>> updateFormInputEntry(@Path("id") int id, @Field("value") int value);

    /**
     * Date has no form encoding of its own. Unless a registered converter handles Date, Retrofit
     * writes Date.toString(), whose text depends on the default time zone.
     */
    @FormUrlEncoded
    @PUT("v1/form_input_entries/{id}")
    Observable<QResponse<FormInputEntry>> updateFormInputEntry(@Path("id") int id, @Field("value") Date value);

    /**
     * When the Integer value is null, the value field is omitted. The request then carries only
     * form_input_id and user_profile_id, the same form createFormInputEntryForMultiple sends.
     */
    @FormUrlEncoded
    @POST("v1/form_input_entries")
    Observable<QResponse<FormInputEntry>> createFormInputEntry(@Field("form_input_id") int form_input_id, @Field("user_profile_id") int user_profile_id, @Field("value") Integer value);

    /**
     * Map-body variant of the create call, for entries whose fields do not fit the single value
     * form field.
     */
    @POST("v1/form_input_entries")
    Observable<QResponse<FormInputEntry>> createFormInputEntry(@Body Map params);

    @FormUrlEncoded
    @POST("v1/form_input_entries")
    Observable<QResponse<FormInputEntry>> createFormInputEntry(@Field("form_input_id") int form_input_id, @Field("user_profile_id") int user_profile_id, @Field("value") String value);

    /**
     * Sends no value field, only the two ids.
     */
    @FormUrlEncoded
    @POST("v1/form_input_entries")
    Observable<QResponse<FormInputEntry>> createFormInputEntryForMultiple(@Field("form_input_id") int form_input_id, @Field("user_profile_id") int user_profile_id);

    @DELETE("v1/form_input_entries/{id}")
    Observable<ResponseBody> deleteFormInputEntry(@Path("id") int form_input_entry_id);

    /**
     * Form Section Tracker
     */

    @FormUrlEncoded
    @PUT("v1/form_section_trackers/{id}")
    Observable<QResponse<FormSectionTracker>> updateFormSectionTracker(@Path("id") int form_section_tracker_id, @Field("is_completed") boolean completed);


    /**
     * Adds one value under the entry named by form_input_entry_id. The delete call below addresses
     * these rows by their own id.
     */
    @FormUrlEncoded
    @POST("v1/multiple_selection_form_input_entries")
    Observable<QResponse<MultipleSelectionFormInputEntry>> createMultiFormInputEntry(@Field("form_input_entry_id") int form_input_entry_id, @Field("value") String value);

    @DELETE("v1/multiple_selection_form_input_entries/{id}")
    Observable<ResponseBody> deleteMultipleSelectionFormInputEntry(@Path("id") int multiple_selection_form_input_entry_id);

    /**
     * Mentoring Agreement
     */

    @PUT("v1/mentoring_agreements/{id}")
    Observable<QResponse<MentoringAgreement>> updateMentoringAgreement(@Body MentoringAgreement mentoringAgreement, @Path("id") int id);

    /**
     * Availability
     */

    @GET("v1/availabilities")
    Observable<QResponse<ArrayList<Availability>>> getAvailabilities();

    /**
     * The leading slash resolves this path from the host root instead of under the base URL's
     * path.
     */
    @GET("/v1/users/{user_id}/availabilities")
    Observable<QResponse<ArrayList<Availability>>> getAvailabilitiesForUser(@Path("user_id") int user_id);


    /**
     * All three fields are Strings passed through unchanged. Null ones are dropped from the form,
     * so an update can omit recursion.
     */
    @FormUrlEncoded
    @PUT("v1/availabilities/{id}")
    Observable<QResponse<Availability>> updateAvailability(@Path("id") int availability_id, @Field("start_time") String startDate, @Field("end_time") String endDate, @Field("recursion") String recursion);

    @FormUrlEncoded
    @POST("v1/availabilities")
    Observable<QResponse<Availability>> createAvailability(@Field("start_time") String startDate, @Field("end_time") String endDate, @Field("recursion") String recursion);

    @DELETE("v1/availabilities/{id}")
    Observable<ResponseBody> deleteAvailability(@Path("id") int availability_id);

    /**
     * Conversations
     */

    @GET("v1/conversations/single")
    Observable<QResponse<Conversation>> getSingleConversation(@Query("match_id") int match_id);

    /**
     * Both ids are boxed Integers, so either may be null and is then left out of the form.
     */
    @FormUrlEncoded
    @POST("v2/conversations")
    Observable<QResponse<Conversation>> createConversation(@Field("recipient_id") Integer recipient_id, @Field("match_id") Integer match_id);

    @GET("v2/conversations")
    Observable<QResponse<List<Conversation>>> getConversations();

    /**
     * Returns a Call, unlike its Observable neighbours. A Call runs only once, so repeating the
     * delete needs clone().
     */
    @DELETE("v2/conversations/{conversation_id}")
    Call<ResponseBody> deleteConversation(@Path("conversation_id") int conversation_id);

    /**
     * Messages
     */

    @FormUrlEncoded
    @POST("v1/messages")
    Observable<QResponse<Message>> sendMessage(@Field("content") String content, @Field("content_type") String content_type, @Field("conversation_id") int conversation_id);

    /**
     * page is a primitive int and is always sent, so the caller must choose the page number
     * explicitly.
     */
    @GET("v1/conversations/{conversation_id}/messages")
    Observable<QResponse<List<Message>>> getPastMessages(@Path("conversation_id") int conversation_id, @Query("page") int page);

    /**
     * Milestones
     */
    @GET("v1/milestones")
    Observable<QResponse<List<Milestone>>> getMileStones(@Query("match_goal_id") int match_goal_id);

    @GET("v1/milestones/{id}")
    Observable<QResponse<Milestone>> getSingleMilestone(@Path("id") int milestone_id);

    @POST("v1/milestones")
    Observable<QResponse<Milestone>> createMilestone(@Body Map params);

    @DELETE("v1/milestones/{id}")
    Observable<ResponseBody> deleteMilestone(@Path("id") int milestone_id);

    /**
     * Only the keys present in the map are sent in the PATCH body. The milestone id goes into the
     * path.
     */
    @PATCH("v1/milestones/{id}")
    Observable<QResponse<Milestone>> editMilestone(@Body Map params, @Path("id") int milestone_id);

    @PUT("v1/milestones/{id}/complete")
    Observable<QResponse<Milestone>> completeMilestone(@Path("id") int milestone_id);

    /**
     * Match Goals
     */
    @GET("v1/match_goals")
    Observable<QResponse<List<MatchGoal>>> getMatchGoals(@Query("match_id") int match_id);

    @GET("v1/match_goals/{id}")
    Observable<QResponse<MatchGoal>> getGoalDetail(@Path("id") int match_goal_id);

    @POST("v1/match_goals")
    Observable<QResponse<MatchGoal>> createMatchGoal(@Body Map params);

    @DELETE("v1/match_goals/{id}")
    Observable<ResponseBody> deleteGoal(@Path("id") int match_goal_id);

    @PATCH("v1/match_goals/{id}")
    Observable<QResponse<MatchGoal>> editMatchGoal(@Body Map params, @Path("id") int milestone_id);

    @PUT("v1/match_goals/{id}/complete")
    Observable<QResponse<MatchGoal>> completeMatchGoal(@Path("id") int match_goal_id);

    /**
     * Events
     */

    @GET("v1/events")
    Observable<QResponse<List<Event>>> getEvents(@Query("time_filter") String time_filter_text);

    @GET("v1/groups/{groupId}/events/{eventId}")
    Observable<QResponse<Event>> getSingleGroupEvent(@Path("groupId") int group_id, @Path("eventId") int event_id);

    @GET("v1/events/{id}")
    Observable<QResponse<Event>> getSingleEvent(@Path("id") int event_id);

    @GET("v1/groups/{groupId}/events")
    Observable<QResponse<List<Event>>> getGroupEvents(@Path("groupId") int group_id);

    /**
     * A POST with only path values, so an empty body is sent, and the response is parsed as
     * Attendances.
     */
    @POST("v1/groups/{groupId}/events/{eventId}/event_attendances")
    Observable<QResponse<Attendances>> attendGroupEvent(@Path("groupId") int group_id, @Path("eventId") int event_id);

    @DELETE("v1/groups/{groupId}/events/{eventId}/event_attendances/{attendanceId}")
    Observable<ResponseBody> removeAttendGroupEvent(@Path("groupId") int group_id, @Path("eventId") int event_id, @Path("attendanceId") int attendance_id);

    /**
     * Retrofit ignores annotation order. This call is form-encoded like the others, with event_id
     * as its only field.
     */
    @POST("v1/event_attendances")
    @FormUrlEncoded
    Observable<QResponse<Id>> rsvpToEvent(@Field("event_id") int event_id);

    @DELETE("v1/event_attendances/{id}")
    Observable<ResponseBody> removeRsvpToEvent(@Path("id") int attendance_id);

    /**
     * Feedback
     */
    @GET("v1/progress_feedbacks")
    Observable<QResponse<List<Feedback>>> getFeedbacks(@Query("user_id") int user_id);

    /**
     * Takes a Gson JsonObject that the converter writes out as the body. Here the caller builds
     * the JSON tree itself instead of passing a Map.
     */
    @POST("v1/progress_feedbacks")
    Observable<QResponse<Feedback>> setFeedback(@Body JsonObject jsonObject);

    /**
     * Same JsonObject body as creation, with the feedback id added to the path.
     */
    @PUT("v1/progress_feedbacks/{id}")
    Observable<QResponse<Feedback>> editFeedback(@Body JsonObject jsonObject, @Path("id") int feedback_id);

    @DELETE("v1/progress_feedbacks/{id}")
    Observable<ResponseBody> deleteFeedback(@Path("id") int feedback_id);

    /**
     * Groups
     */

    @GET("v1/groups")
    Observable<QResponse<List<Group>>> getAllGroups();

    @GET("v1/groups/{id}/users/members")
    Observable<QResponse<List<User>>> getGroupMembers(@Path("id") int group_id);

    @GET("v1/groups/{id}")
    Observable<QResponse<Group>> getSingleGroup(@Path("id") int group_id);

    @GET("v1/groups/joined")
    Observable<QResponse<List<Group>>> getJoinedGroups();

    /**
     * Declared with a raw QResponse, so the converter receives no payload type for this response.
     */
    @POST("v1/groups/{id}/users/join")
    Observable<QResponse> joinToGroup(@Path("id") int group_id);

    @DELETE("v1/groups/{id}/users/leave")
    Observable<ResponseBody> leaveGroup(@Path("id") int group_id);

    /**
     * User Profiles
     */

    @FormUrlEncoded
    @POST("v2/user_profiles")
    Observable<QResponse<UserProfile>> createProfile(@Field("kind") String user_role);

    /**
     * The profile id is a String placed in the path, and onboard is a boolean sent as true or
     * false.
     */
    @FormUrlEncoded
    @PUT("v2/user_profiles/{id}")
    Observable<QResponse<UserProfile>> updateUserProfile(@Path("id") String user_profile_id, @Field("onboard") boolean onboard);

    /**
     * Announcements
     */

    @GET("v1/announcements/published")
    Observable<QResponse<List<Announcement>>> getAnnouncements();

    @GET("v1/announcements/{id}")
    Observable<QResponse<Announcement>> getSingleAnnouncement(@Path("id") int id);

    /**
     * Devices
     */

    @FormUrlEncoded
    @PUT("v1/devices")
    Observable<QResponse<Device>> saveFirebaseToken(@Field("registration_id") String registration_id,
                                                    @Field("platform") String platform,
                                                    @Field("is_push_enabled") boolean is_push_enable);

    /**
     * Push Notifications
     */

    @FormUrlEncoded
    @PUT("v1/push_notification_settings/{status}")
    Call<QResponse<List<PushNotificationSetting>>> setPushNotificationSetting(@Path("status") String status, @Field("kind") String kind);

    /**
     * Returns the same settings list as the Call-based setter above. That setter puts the status
     * word into the path and kind into the form body.
     */
    @GET("v1/push_notification_settings")
    Observable<QResponse<List<PushNotificationSetting>>> getPushNotificationSetting();

    /**
     * Organizations
     */

    @GET("v1/organizations/{id}")
    Observable<QResponse<Organization>> getOrganizations(@Path("id") String organization_id);

    /**
     * Learning Platform
     */

    @GET("v1/organizations/learning_platform_link")
    Observable<QResponse<LearningPlatformLink>> getLearningPlatformLink();

    /**
     * Returns only the raw body, with no parsed link, unlike the call above.
     */
    @GET("v1/organizations/web_platform_access")
    Observable<ResponseBody> getLearningPlatformLinkViaMail();

    /**
     * Location
     */

    @FormUrlEncoded
    @PUT("v1/user_locations")
    Call<QResponse<Location>> putLocation(@Field("latitude") double latitude, @Field("longitude") double longitude);

    /**
     * Second putLocation overload: the same PUT, but the Location object is converted as the body.
     * The overload above always sends both doubles as latitude and longitude form fields.
     */
    @PUT("v1/user_locations")
    Call<QResponse<Location>> putLocation(@Body Location location);

    /**
     * Meeting Calendar
     */

    @FormUrlEncoded
    @PUT("v1/meeting_calendar_events/{id}/outlook")
    Observable<ResponseBody> updateOutlookMeetingEvent(@Field("meeting_id") int meeting_id, @Path("id") int calender_event_id);

    /**
     * Here the path id is the calendar event, and no meeting id is sent.
     */
    @DELETE("v1/meeting_calendar_events/{id}/outlook")
    Observable<ResponseBody> deleteOutlookMeetingEvent(@Path("id") int calendar_event_id);

    @FormUrlEncoded
    @POST("v1/meeting_calendar_events/outlook")
    Observable<QResponse<MeetingCalendarEvent>> createMeetingEvent(@Field("meeting_id") int meeting_id);

    /**
     * Skills
     */

    @GET("v1/predefined_skills")
    Observable<QResponse<List<Skill>>> getPredefinedSkills();

    /**
     * Returns Skill objects in an ArrayList, like the program list, rather than the List used for
     * predefined skills.
     */
    @GET("v1/program_tags")
    Observable<QResponse<ArrayList<Skill>>> getProgramTags();

    @DELETE("v1/skills/{skill_id}")
    Observable<ResponseBody> deleteSkill(@Path("skill_id") int id);

    /**
     * A null name is left out of the form, while user_profile_id is always sent.
     */
    @FormUrlEncoded
    @POST("v2/skills")
    Observable<QResponse<Skill>> putSkill(@Field("name") String name, @Field("user_profile_id") int user_profile_id);
}
