/*
 * Checks two rules of location sharing below the UI. A share addressed to an attendee id the
 * server does not know is not sent, even after signing in. A position written into a share's
 * "geoloc" argument converts back to the same x, y and floor. The second test captures the
 * arguments with an inline ShareRequestAggregate and feeds the geoloc text back through the
 * converter inside a SharedLocationData.
 */
package com.syrivel.android.peoplefinder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Context;

import com.syrivel.android.peoplefinder.service.ShareLocationRequest;
import com.syrivel.android.peoplefinder.service.ShareServiceFactory;
import com.syrivel.atouch.domain.geolocalization.peoplefinder.ShareRequestAggregate;
import com.syrivel.atouch.domain.geolocalization.peoplefinder.SharedLocationUtils;
import com.syrivel.domain.entity.userdata.SharedLocationData;
import com.syrivel.domain.entity.userdata.TargetType;
import com.syrivel.domain.map.coordinate.MapPosition;
import com.syrivel.host.AppHost;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The share request's answer and the geoloc form written to and read from a share. */
@RunWith(RobolectricTestRunner.class)
public class PeopleFinderRulesTest {

    /**
     * A single application context serves both the share and the converter.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void aShareToAnUnknownAttendeeIsNotSent() throws Exception {
        // Signing in first means the failure below comes from the unknown target and not from
        // being signed out.
        AppHost phone = new AppHost();
        phone.startToHome();
        phone.command("tap Sign in");
        phone.command("tap Sample redirect");

        ShareLocationRequest request = ShareServiceFactory.newShareLocationRequest(context, "99");
        SharedLocationUtils.newFactory().newSharedLocation(MapPosition.newPosition(200, 175, "HALLA")).share(context, request);
        // The request reports failure after share returns, so the request's outcome can be read
        // straight after the call.
        assertFalse(request.hasBeenSuccessfullySend());
    }

    @Test
    public void theSharedGeolocReadsBackAsTheSamePosition() {
        // putArg records each argument and returns the aggregate for chaining, while send and
        // cancel do nothing. This way only the written arguments are observed.
        final Map<String, String> args = new HashMap<>();
        SharedLocationUtils.newFactory().newSharedLocation(MapPosition.newPosition(12.5f, 40f, "HALLB")).share(context,
                new ShareRequestAggregate() {
                    @Override public ShareRequestAggregate putArg(String key, String value) { args.put(key, value); return this; }
                    @Override public void send() { }
                    @Override public void cancel() { }
                });

        MapPosition position = SharedLocationUtils.newFactory().newConverter(context).fromData(share(args.get("geoloc")));
        // A delta of 0 demands exact float equality, which 12.5 and 40 meet because both are
        // exactly representable.
        assertEquals(12.5f, position.getX(), 0f);
        assertEquals(40f, position.getY(), 0f);
        assertEquals("HALLB", position.getFloorplanName());
        // Geoloc text holding only an x, with no y or floor, converts to MapPosition.NULL and does
        // not throw.
        assertEquals(MapPosition.NULL, SharedLocationUtils.newFactory().newConverter(context).fromData(share("{\"x\":1}")));
    }

    /**
     * Only the geoloc text changes between calls; the name, the time and the other fields are
     * fixed filler that the converter must accept.
     */
    private static SharedLocationData share(String geoloc) {
        return new SharedLocationData("{}", geoloc, "Jane Doe", new Date(), TargetType.SHARED_LOCATION, 1, null);
    }
}
