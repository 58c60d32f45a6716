package launcher;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lorvabex.DataManager.StubBackend;
import com.lorvabex.HealthMan.HomePage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The app's start command (README): Robolectric stands in for the Android device. It starts the
 * stand-in backend on 127.0.0.1, points the app at it, launches the manifest's launcher activity
 * (StartPage), lets it reach the home page and prints what the home page shows.
 * Run with: mvn -B -q test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

	@Test
	public void run() {
		HomePage home = StubBackend.startApp();
		System.out.println("HomePage shows:");
		print(home.getWindow().getDecorView());
	}

	private static void print(View view) {
		if (view instanceof TextView && view.isShown() && ((TextView) view).getText().length() > 0) {
			System.out.println("  " + ((TextView) view).getText());
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				print(group.getChildAt(i));
			}
		}
	}
}
