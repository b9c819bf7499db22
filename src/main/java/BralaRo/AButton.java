/*
 * Paints a lightweight AWT button: either an image or a rounded frame, plus a centred label whose
 * colour follows the mouse state. Mouse events update mState and repaint. A release sends an
 * ActionEvent through the AWTEventMulticaster chain held in mActionListener. The constructor
 * registers the button as its own ActionListener and KeyListener, so a release reaches the
 * exec_actionPerformed hook and the Enter key reaches the exec_ENTERKEY hook; subclasses override
 * these hooks. Width and height are worked out lazily by getPreferredSize whenever mWidth is below
 * 2, and paint triggers that the first time it runs.
 */
package BralaRo;

import java.awt.AWTEvent;
import java.awt.AWTEventMulticaster;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;

/**
 * A lightweight button drawn directly on a Component, similar to JButton.
 */
public class AButton extends Component implements ActionListener, KeyListener {

  /** Button Label */
  protected String mLabel;
  
  
  /**
   * paint switches to mColLabel2 whenever mState is neither M_STATE0 nor M_FOCUS, which means
   * while the mouse is over or pressing the button.
   */
  protected static final int M_STATE0 = 0;
  protected static final int M_ENTERED = 1;
  protected static final int M_PRESSED = 2;
  protected static final int M_FOCUS = 3;


  /** button state flag. */
  protected int mState = M_STATE0;


  // /////////////////////////////////////////////////////
  // constructor

  /** Constructor  */
  public AButton() {
    // A width and height of 0 defer sizing to getPreferredSize; both the label and the frame are
    // drawn.
    this("Button1", "", null, 0, 0, true, true);
  }
  
  /**
   * It is non-null right after construction because the constructor adds the button itself; if it
   * becomes null, mouse events are ignored and the hover colour is never used.
   */
  protected ActionListener mActionListener = null;

  // ----------------------------------------------------

  /* (non-Javadoc)=======================================================
   *
   * @see java.awt.event.KeyListener#keyTyped(java.awt.event.KeyEvent)
   */
  public void keyTyped(KeyEvent e) {
  }

  //----------------------------------------------------------
  /* (non-Javadoc)=======================================================
   *
   * @see java.awt.event.KeyListener#keyPressed(java.awt.event.KeyEvent)
   */
  public void keyPressed(KeyEvent e) {
    // Only Enter is handled. Key events arrive only while the component has focus, which a mouse
    // release requests.
    if (e.getKeyCode()==KeyEvent.VK_ENTER) {
      exec_ENTERKEY();
    } 
  }
  protected void exec_ENTERKEY() {
    // do nothin  : user overrides this method
  }
  
  
  /* (non-Javadoc)=======================================================
   *
   * @see java.awt.event.KeyListener#keyReleased(java.awt.event.KeyEvent)
   */
  public void keyReleased(KeyEvent e) {
  }
  //----------------------------------------------
  
  public AButton(String label) {
    this(label, "", null, 0, 0, true, true);
  }

  // ----------------------------------------------------

  public AButton(String label, int w, int h) {
    this(label, "", null, w, h, true, true);
  }


  public AButton(String label, boolean paintFrame) {
    this(label, "", null, 0, 0, true, paintFrame);
  }


  public AButton(String _label, String text, Image _image, int _width,
                 int _height, boolean paintLabel, boolean paintFrame) {
    mLabel = _label;
    mImage = _image;
    mWidth = _width;
    mHeight = _height;
    mDrawLabel = paintLabel;
    mDrawFrame = paintFrame;
    // Without this mask, processMouseEvent would not receive mouse events unless some
    // MouseListener were registered.
    enableEvents(AWTEvent.MOUSE_EVENT_MASK);
    addKeyListener(this);  // key listener
    // Self-registration is what routes a mouse release to exec_actionPerformed through
    // actionPerformed.
    addActionListener(this); // action listener 
  }


  /**
   * Paints the component.
   */
  public void paint(Graphics g) {
    // --------------------------------------
    if (mWidth < 2) {
      // getPreferredSize also stores the computed size into mWidth and mHeight as a side effect,
      // so this happens only once.
      mWidth = getPreferredSize().width;
      mHeight = getPreferredSize().height;
    }

    Color bkColor = mColBuBackground != null ? mColBuBackground : getBackground();
    Color col = mColLabel;
    if (mActionListener != null) {
      if (mState != M_FOCUS && mState != M_STATE0) {
        col = mColLabel2;
      }
    }

    // --------------------------------------
    if (mImage != null) {
      dbg.p(1, "AButton.paint: mLabel=" + mLabel + getPreferredSize());
      g.drawImage(mImage, 0, 0, mWidth, mHeight, null);
    }
    else if(mDrawFrame) {
      int arc = 6;
      if (mColBuFrame != null) {
        g.setColor(mColBuFrame);
      }
      else { // draw frame in label color 
        g.setColor(col);
      }
      // The chosen colour draws the outer frame; the gray inner one only shows at its corners.
      Color frameCol = g.getColor();
      // The gray frame is drawn first with a smaller arc; the coloured frame drawn over it covers
      // the shared straight edges, so gray shows only at the corners.
      g.setColor(Color.gray);
      g.drawRoundRect(mMarginX, mMarginY, mWidth - mMarginX * 2, 
                      mHeight - mMarginY * 2, arc - 2, arc - 2);
      g.setColor(frameCol);
      g.drawRoundRect(mMarginX, mMarginY, mWidth - mMarginX * 2, 
                      mHeight - mMarginY * 2, arc, arc);
    }

    if (!mDrawLabel) {
      return;
    }
    
    FontMetrics fm = getFontMetrics(buFont);
    final int sw = fm.stringWidth(mLabel);
    // This centres the label: with mWidth 80 and a string width of 40, tx is 20; with mHeight 20
    // and an ascent of 12, ty is 16.
    int tx = mWidth / 2 - sw / 2;
    // draw text with ascent height 
    int ty = mHeight / 2 + fm.getAscent() / 2;
    g.setColor(col);
    g.setFont(buFont);
    g.drawString(mLabel, tx, ty);
  }
  // (end:Paint) ---------------------------------------------


  // /////////////////////////////////////////////////////
  // mouse event
  /** Processes mouse events. */
  public void processMouseEvent(MouseEvent e) {
    // With no listeners, the event is not passed on to super either, so registered MouseListeners
    // get nothing.
    if (mActionListener == null) {
      return;
    }
    switch (e.getID()) {
      case MouseEvent.MOUSE_PRESSED:
        mState = M_PRESSED;
        repaint();
        break;
      case MouseEvent.MOUSE_RELEASED:
        if (mActionListener != null) {
          // The action command is the current label, and the mouse modifiers are copied into the
          // event.
          mActionListener.
              actionPerformed(new ActionEvent(this, ActionEvent.ACTION_PERFORMED,
                mLabel, e.getModifiers()));
        }
        requestFocus(); // request focus to enable key event
        repaint();
        break;
      case MouseEvent.MOUSE_ENTERED:
        mState = M_ENTERED;
        repaint();
        break;
      case MouseEvent.MOUSE_EXITED:
        // It repaints only when the state actually changes.
        if (mState != M_STATE0) {
          mState = M_STATE0;
          repaint();
        }
        break;
      default:
        break;
    }
    // The superclass dispatches the event to any MouseListeners added to the button.
    super.processMouseEvent(e);
  }

  // /////////////////////////////////////////////////////
  /**
   * Unregisters ActionListener.
   *
   * @param listener ActionListener to be removed
   */
  public void removeActionListener(ActionListener listener) {
    // Removing the button itself leaves the exec_actionPerformed hook uncalled; if the chain
    // becomes empty, mouse handling stops.
    mActionListener = AWTEventMulticaster.remove(mActionListener, listener);
  }


  /** Called on action events; subclasses override this.  */
  protected void exec_actionPerformed() {
    // nothing to do
  }


  ////////////////
  
  private int mFontSize = 10;
  /**
   * Set Font size
   *
   * @param fontSize :  fontSize
   */
  public void setFontSize(int fontSize) {
    if(mFontSize != fontSize) {
      mFontSize = fontSize;
      // The new font takes its name and style from the component's font, not from the initial
      // Verdana bold.
      buFont = new Font(this.getFont().getName(),
        this.getFont().getStyle(), mFontSize);    
    }
  }
  // label font
  private Font buFont = new Font("Verdana", Font.BOLD, mFontSize);
  private Image mImage = null;
  private int mWidth = 0;
  private int mHeight = 0;

  protected Color mColBuFrame = null; // Button Frame color=label color in default
  protected Color mColBuBackground = null; // background color:default=bg color

  // Label ------------------------------
  protected Color mColLabel = Color.black; // Label color(normal state)
  protected Color mColLabel2 = Color.blue; // Label color(actionListener state)

  /* (non-Javadoc)=======================================================
   *
   * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
   */
  public void actionPerformed(ActionEvent e) {
    this.exec_actionPerformed();
  }
  /**
   * The margins inset the frame: with mMarginX 2 and mWidth 80, the frame starts at x 2 and is 76
   * wide.
   */
  private int mMarginX = 2;
  private int mMarginY = 0;

  public void addActionListener(ActionListener l) {
    mActionListener = AWTEventMulticaster.add(mActionListener, l);
  }

  private boolean mDrawLabel = true;
  private boolean mDrawFrame = true;
  
  
  /**
   * Returns preferredSize.
   *
   * @return Dimension : preferredSize
   */
  public Dimension getPreferredSize() {
    // The result is cached once it is computed, so a later label change does not resize the
    // button. Example: a label 40 wide with a font height of 14 gives 40+16=56, then max(28,
    // 56)=56.
    if (mWidth < 2) {
      if (mImage != null) {
        mWidth = mImage.getWidth(null);
        mHeight = mImage.getHeight(null);
      } else {
        int insetX = 8;
        int insetY = 0;

        Font mfont = getFont();
        // If no font is available yet, mWidth stays 0 and the next call tries again.
        if (mfont != null) {
          FontMetrics fm = getFontMetrics(mfont);
          mWidth = fm.stringWidth(mLabel) + insetX * 2;
          mHeight = fm.getHeight() + insetY * 2;
          mWidth = Math.max(mHeight * 2, mWidth);
        }
      }
    }
    return new Dimension(mWidth, mHeight);
  }
  // ----------------------------------------------------
  public void setLabel(String _label) {
    // This neither resets the cached size nor repaints, so the caller must trigger a repaint.
    mLabel = _label;
  }

  public String getLabel() {
    return mLabel;
  }
  
  /**
   * Set Text
   *
   * @param text :  text
   */
  public void setText(String text) {
    // The text and the label share one field, so setText and setLabel are interchangeable.
    mLabel = text;
  }
  /**
   * Get Text
   *
   * @return String :  text
   */
  public String getText() {
    return mLabel;
  }
}
