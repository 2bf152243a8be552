/*
 * Declares Retrofit calls for sign-up, sign-in and the checks made before login: app version and
 * pass code. None of them declares a header parameter. Each returns an RxJava Observable of
 * QResponse wrapping the parsed body, and both auth calls read it as a TokenSingleton through its
 * "access_token" key.
 */
package com.beltanor.cooper.data.remote;

import com.beltanor.cooper.data.model.AppVersionResponse;
import com.beltanor.cooper.data.model.PassCode;
import com.beltanor.cooper.data.model.TokenSingleton;
import com.beltanor.cooper.utils.network.QResponse;

import io.reactivex.Observable;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Query;

public interface NoHeaderApiEndpoints {

    /**
     * Sent as a form-encoded POST body. The pass code is sent along with the email and the
     * identity token.
     */
    @FormUrlEncoded
    @POST("v1/users/auth/sign_up")
    Observable<QResponse<TokenSingleton>> signUp(
            @Field("email") String email,
            @Field("id_token") String idToken,
            @Field("pass_code") String passCode
    );

    /**
     * Uses PUT with a form body, not POST, so the HTTP verb must match the server route.
     */
    @FormUrlEncoded
    @PUT("v1/users/auth/sign_in")
    Observable<QResponse<TokenSingleton>> signIn(
            @Field("email") String email,
            @Field("id_token") String idToken
    );

    /**
     * Every argument goes in the query string. The organization id is a primitive int here, so it
     * cannot be left out.
     */
    @GET("v1/apps/check_version")
    Observable<QResponse<AppVersionResponse>> checkAppVersion(
            @Query("version") String version,
            @Query("platform") String platform,
            @Query("organization_id") int organizationId);

    @GET("v2/pass_codes/validate")
    Observable<QResponse<PassCode>> checkPassCode(@Query("code") String passCode,
                                                  @Query("locale") String locale,
                                                  @Query("organization_id") String organizationId);

    /**
     * Same path as checkPassCode, with "program_id" added to check the code against one program.
     */
    @GET("v2/pass_codes/validate")
    Observable<QResponse<PassCode>> checkPassCodeProgram(@Query("code") String passCode,
                                                         @Query("locale") String locale,
                                                         @Query("organization_id") String organizationId,
                                                         @Query("program_id") int programId);

}
