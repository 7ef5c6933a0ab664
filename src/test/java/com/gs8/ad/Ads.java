package com.gs8.ad;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.galtanix.model.MobiOfferService;

import org.json.JSONException;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.function.BooleanSupplier;

import standin.StandInServer;

/** Test helpers: waiting for the background requests, counting what the server received. */
public final class Ads {

    private Ads() {
    }

    public static void await(BooleanSupplier condition) {
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        assertTrue(condition.getAsBoolean());
    }

    /** The requests received whose URL holds all the parts. */
    public static int received(StandInServer server, String... parts) {
        int count = 0;
        for (String request : List.copyOf(server.requests())) {
            boolean all = true;
            for (String part : parts) {
                all &= request.contains(part);
            }
            count += all ? 1 : 0;
        }
        return count;
    }

    /** Asks for the offers and waits until the server's are fetched, with their pictures. */
    public static void fetchOffers() {
        await(() -> {
            try {
                return !MobiOfferService.getOffers(RuntimeEnvironment.getApplication()).isEmpty();
            } catch (JSONException e) {
                throw new RuntimeException(e);
            }
        });
    }
}
