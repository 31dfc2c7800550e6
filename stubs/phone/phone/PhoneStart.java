// The phone's side, not the game: the start command. It switches the phone on (see Phone) and
// prints what the screen shows once the game's main menu is up.
package phone;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PhoneStart {
	@Test
	public void start() {
		System.out.println(Phone.start().screen());
	}
}
