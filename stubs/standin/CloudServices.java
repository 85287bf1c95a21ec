// Stand-in for the account-side cloud: starts the account server and the collector on 127.0.0.1 at the ports the
// locale config names (UC 18081, data collection 18084), with the statistics SDK's service account registered.
package standin;

import com.nd.smartcan.accountclient.UCUtil;

import java.io.IOException;

public class CloudServices {
    public static final int ACCOUNT_PORT = 18081;
    public static final int COLLECTOR_PORT = 18084;

    public final AccountServer accounts = new AccountServer();
    public final CollectorServer collector = new CollectorServer(accounts);

    /** Starts both; the statistics SDK logs in as account@example.com in the "local" org (DataAnalysisHelper). */
    public CloudServices start() throws IOException {
        accounts.start(ACCOUNT_PORT);
        collector.start(COLLECTOR_PORT);
        accounts.addAccount("account@example.com", UCUtil.encryptMD5WithSalt("YOUR_PASSWORD"), "local", "statistics");
        return this;
    }

    public void stop() {
        collector.stop();
        accounts.stop();
    }

    public static void main(String[] args) throws Exception {
        new CloudServices().start();
        System.out.println("account server on 127.0.0.1:" + ACCOUNT_PORT + ", collector on 127.0.0.1:" + COLLECTOR_PORT);
        Thread.currentThread().join();
    }
}
