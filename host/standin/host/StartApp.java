package standin.host;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.console.ConsoleStandIn;

/**
 * Starts the app as its host does, against the console stand-in, and prints each screen it
 * reaches. Run with: mvn -q test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        ConsoleStandIn console = AppHost.console();
        Activity shown = AppHost.launch();
        System.out.println("screen: " + AppHost.describe(shown));
        for (int i = 0; i < 10; i++) {
            Activity next = AppHost.settle(1500, 20000);
            if (next == shown) {
                break;
            }
            shown = next;
            System.out.println("screen: " + AppHost.describe(shown));
        }
        System.out.println("screen: " + AppHost.describe(shown));
        System.out.println("console calls: " + console.calls().size());
        AppHost.reset();
    }
}
