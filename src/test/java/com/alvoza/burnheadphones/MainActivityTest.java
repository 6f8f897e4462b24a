/*
 * Tests the main tab screen and the help screen it leads to, both started from the manifest's
 * launcher intent through Screens. It checks the launch toasts, the stored scale, the two tabs'
 * labels, icons and target screens, and that each radio button starts its screen and finishes
 * main. It also checks that back on help returns to main.
 */
package com.alvoza.burnheadphones;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowTabHost;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	@Test
	@Config(qualifiers = "w1080dp-h1920dp-mdpi")
	public void launcherOpensTabsTogglesAndStoresScale() {
		MainActivity main = Screens.launch();

		assertTrue(ShadowToast.showedToast("请插入耳机！"));
		Toast hint = ShadowToast.getLatestToast();
		assertEquals("点击下方按钮可进入智能煲机模式",
				((TextView) hint.getView().findViewById(R.id.message)).getText().toString());
		assertEquals(300, hint.getYOffset());
		// Default 0 would fail, so this proves launch wrote the scale to the "Message"
		// preferences.
		assertEquals(1.5f, main.getSharedPreferences("Message", 0).getFloat("scale", 0), 0);

		assertTab(Screens.tab(main, "A_TAB"), "手动煲机", GuidanceActivity.class);
		assertTab(Screens.tab(main, "C_TAB"), "帮助", HelpActivity.class);
		// Neither radio button starts checked.
		assertFalse(((RadioButton) main.findViewById(R.id.radio_burn)).isChecked());
		assertFalse(((RadioButton) main.findViewById(R.id.radio_help)).isChecked());
	}

	private static void assertTab(ShadowTabHost.ShadowTabSpec tab, String label, Class<?> content) {
		assertEquals(label, tab.getIndicatorLabel());
		assertTrue(tab.getIndicatorIcon() != null);
		assertEquals(content.getName(), tab.getContentAsIntent().getComponent().getClassName());
	}

	@Test
	public void radioButtonsOpenSettingsOrHelpAndFinishMain() {
		MainActivity main = Screens.launch();
		// The next started screen must be settings, and main must be finishing.
		main.findViewById(R.id.radio_burn).performClick();
		Screens.assertLeftFor(main, SettingsActivity.class);

		// A fresh main, because the one above has finished.
		main = Screens.launch();
		main.findViewById(R.id.radio_help).performClick();
		Screens.assertLeftFor(main, HelpActivity.class);
	}

	@Test
	public void helpExplainsBothModesAndBackReturnsToMain() {
		MainActivity main = Screens.launch();
		main.findViewById(R.id.radio_help).performClick();
		HelpActivity help = Screens.next(main);

		ViewGroup content = help.findViewById(android.R.id.content);
		// The help layout's content root is a ScrollView wrapping a single TextView.
		String text = ((TextView) ((ScrollView) content.getChildAt(0)).getChildAt(0)).getText().toString();
		// The text must mention the eight-hour program and the 65% volume figure.
		assertTrue(text.contains("8小时") && text.contains("65%"));

		help.onBackPressed();
		Screens.assertLeftFor(help, MainActivity.class);
	}
}
