package BralaRo;

import static org.junit.Assert.*;

import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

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
		int w=fm.stringWidth("A rather long label")+16;
		assertEquals(w, wide.getPreferredSize().width);
		assertEquals(2*fm.getHeight(), narrow.getPreferredSize().width);
		wide.setLabel("A much longer label than it was before");
		assertEquals(w, wide.getPreferredSize().width);
	}
}
