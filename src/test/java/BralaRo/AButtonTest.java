/*
 * Tests AButton through a subclass that counts its two hook calls, through added listeners, and
 * through an image it paints into. The counters are instance fields, and JUnit makes a new
 * instance for each test, so every test starts them at zero.
 */
package BralaRo;

import static org.junit.Assert.*;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;

import org.junit.Test;

public class AButtonTest {
	private int actions, enters, listened, mouse;

	private class Counted extends AButton {
		Counted(String label) {
			super(label);
		}
		protected void exec_actionPerformed() {
			actions++;
		}
		protected void exec_ENTERKEY() {
			enters++;
		}
	}
	/**
	 * Builds a release event from the button with no modifiers, at (1,1), with a click count of 1.
	 */
	private static MouseEvent release(AButton b) {
		return new MouseEvent(b, MouseEvent.MOUSE_RELEASED, 0, 0, 1, 1, 1, false);
	}

	@Test
	public void releaseAndEnterReachTheButtonAndItsListeners() {
		AButton b=new Counted("OK");
		b.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				listened++;
			}
		});
		// One release has to run the overridden action hook once and also the added ActionListener
		// once.
		b.processMouseEvent(release(b));
		assertEquals(1, actions);
		assertEquals(1, listened);
		b.keyPressed(new KeyEvent(b, KeyEvent.KEY_PRESSED, 0, 0, KeyEvent.VK_ENTER, '\n'));
		assertEquals(1, enters);
	}

	@Test
	public void withoutItsOwnListenerMouseEventsAreDropped() {
		AButton b=new Counted("OK");
		b.addMouseListener(new MouseAdapter() {
			public void mouseReleased(MouseEvent e) {
				mouse++;
			}
		});
		// The button is taken off its own action listeners. After that, the release reaches
		// neither the hook nor the added mouse listener.
		b.removeActionListener(b);
		b.processMouseEvent(release(b));
		assertEquals(0, actions);
		assertEquals(0, mouse);
	}

	@Test
	public void preferredSizeFitsTheLabelOnce() {
		Font font=new Font("Dialog", Font.PLAIN, 12);
		AButton wide=new AButton("A rather long label"), narrow=new AButton("A");
		wide.setFont(font);
		narrow.setFont(font);
		FontMetrics fm=wide.getFontMetrics(font);
		// The expected width is the label's text width plus 16. For the one-letter label the test
		// expects twice the font height instead.
		int w=fm.stringWidth("A rather long label")+16;
		assertEquals(w, wide.getPreferredSize().width);
		assertEquals(2*fm.getHeight(), narrow.getPreferredSize().width);
		// A longer label set later leaves the preferred width as it was first measured.
		wide.setLabel("A much longer label than it was before");
		assertEquals(w, wide.getPreferredSize().width);
	}

	@Test
	public void paintCentresTheLabelInTheFontItDraws() {
		AButton b=new AButton("Label text", "", null, 200, 40, true, false);
		b.setFont(new Font("Dialog", Font.PLAIN, 30));
		BufferedImage img=new BufferedImage(200, 40, BufferedImage.TYPE_INT_RGB);
		Graphics g=img.getGraphics();
		g.setColor(Color.white);
		g.fillRect(0, 0, 200, 40);
		b.paint(g);
		// left starts past the right edge and right starts before the left edge, so the first
		// non-white pixel moves both.
		int left=200, right=-1;
		for (int x=0; x < 200; x++) {
			for (int y=0; y < 40; y++) {
				if (img.getRGB(x, y) != Color.white.getRGB()) {
					left=Math.min(left, x);
					right=x;
				}
			}
		}
		assertTrue(right > left);
		// The text counts as centred when the blank margins on each side differ by at most 3
		// pixels. For example, left 40 and right 160 give margins of 40 and 39.
		assertTrue(Math.abs(left-(199-right)) <= 3);
	}
}
