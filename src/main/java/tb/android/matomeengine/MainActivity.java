package tb.android.matomeengine;

/**
 * The launcher activity: TopPage with sample ad keys.
 */
public class MainActivity extends TopPage {

	@Override
	protected void initAdKeys() {
		nendSpotId = 3174;
		nendApiKey = "sample-nend-api-key";
		admobAdUnitId = "ca-app-pub-3940256099942544/6300978111";
	}
}
