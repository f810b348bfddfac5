/*
 * Retrofit endpoint that requests a password change with a bodiless GET.
 */
package app.net.api;

import app.net.call.ApiCall;

import retrofit2.http.GET;

public interface PasswordApi {

    @GET("password/change")
    ApiCall<Void> changePassword();

}
