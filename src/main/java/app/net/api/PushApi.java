/*
 * Retrofit endpoint that posts a push-notification registration to device; only the call's outcome
 * matters.
 */
package app.net.api;

import app.net.call.ApiCall;

import com.ixlalor.pelteto.rest.entities.PushNotificationRegistration;

import retrofit2.http.Body;
import retrofit2.http.POST;

public interface PushApi {

    @POST("device")
    ApiCall<Void> registerDevice(@Body PushNotificationRegistration registration);
}
