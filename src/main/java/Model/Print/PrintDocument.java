package Model.Print;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.image.BufferedImage;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.util.ArrayList;

import javax.swing.JTextPane;
import javax.swing.RepaintManager;
import javax.swing.text.DefaultStyledDocument;
import javax.swing.text.Element;
import javax.swing.text.Style;
import javax.swing.text.StyleConstants;
import javax.swing.text.TabSet;
import javax.swing.text.TabStop;
import javax.swing.text.View;
import javax.swing.text.html.HTMLDocument;

public class PrintDocument implements Printable {
	private JTextPane jtpTexpPane;
	private TabSet tabSet;
	private Style styleTab;
	private int currentPage = -1;
	private double pageEndY = 0;
	private double pageStartY = 0;
	private int iNumOfPages = 0;
	private PageFormat pageFormat;
	// The top of each page's band in the text pane, by page index.
	private ArrayList<Double> pageStarts = new ArrayList<Double>();
	
	/**
	 * pageFormat must be set before getNoOfPages, which prints every page to count them, and
	 * setDocument must first create the pane that print lays out.
	 */
	public PrintDocument(DefaultStyledDocument dsdDocument,PageFormat pageFormat){
		setDocument(dsdDocument);
		this.pageFormat = pageFormat;
		iNumOfPages = getNoOfPages();
	}
	
	public PrintDocument(HTMLDocument htmlDocument,PageFormat pageFormat){
		setDocument(htmlDocument);
		this.pageFormat = pageFormat;
		iNumOfPages = getNoOfPages();
	}
	
	private void setDocument(DefaultStyledDocument dsdDocument){
		jtpTexpPane = new JTextPane();
		TabStop[] tabs = new TabStop[20];
		for (int iCounter = 0; iCounter < 20; iCounter++){
			// These are 20 left tab stops every 36 points, giving 36, 72, up to 720.
			tabs[iCounter] = new TabStop(36.0f * (iCounter + 1),TabStop.ALIGN_LEFT, TabStop.LEAD_NONE);
		}
		
		tabSet = new TabSet(tabs);
		styleTab = jtpTexpPane.getLogicalStyle();
		StyleConstants.setTabSet(styleTab, tabSet);
		Element section = dsdDocument.getDefaultRootElement();
		int paraCount = section.getElementCount();
		for (int i = 0; i < paraCount; i++){
			Element e = section.getElement(i);
			int rangeStart = e.getStartOffset();
			int rangeEnd = e.getEndOffset();
			try {
				// This merges the tab set into each paragraph of the caller's document, since
				// replace is false. A paragraph that throws is skipped.
				dsdDocument.setParagraphAttributes(rangeStart,rangeEnd - rangeStart,styleTab, false);
			}
			catch (Exception ex){}
		}
		
		// setContentType installs a new editor kit with its own empty document, so it must come
		// before setDocument or the passed document would be replaced.
		jtpTexpPane.setContentType("text/rtf");
		jtpTexpPane.setDocument(dsdDocument);
	}
	
	private void setDocument(HTMLDocument htmlDocument){
		jtpTexpPane = new JTextPane();
		TabStop[] tabs = new TabStop[20];
		for (int iCounter = 0; iCounter < 20; iCounter++){
			tabs[iCounter] = new TabStop(36.0f * (iCounter + 1),TabStop.ALIGN_LEFT, TabStop.LEAD_NONE);
		}
		
		tabSet = new TabSet(tabs);
		styleTab = jtpTexpPane.getLogicalStyle();
		StyleConstants.setTabSet(styleTab, tabSet);
		jtpTexpPane.setLogicalStyle(styleTab);
		// This must come before setDocument, because setContentType replaces the pane's document.
		jtpTexpPane.setContentType("text/html");
		jtpTexpPane.setDocument(htmlDocument);
	}
	
	public int print(Graphics graphics, PageFormat pageFormat, int pageIndex){
		double scale = 1.0;
		Graphics2D graphics2D = (Graphics2D) graphics;
		graphics2D.setFont(new Font("Times New Roman", Font.PLAIN, 10));
		// The font only supplies fontHeight for the reserved margin. A 648 high clip with
		// fontHeight 12 leaves bands 621 high.
		int fontHeight = graphics2D.getFontMetrics().getHeight();

		// Lay the text pane out to the printable width with unlimited height.
		jtpTexpPane.setSize((int) pageFormat.getImageableWidth(),Integer.MAX_VALUE);
		jtpTexpPane.validate();
		View rootView = jtpTexpPane.getUI().getRootView(jtpTexpPane);
		
		// If the page width is narrower than the text pane being printed,
		// scale the page down to fit the text pane. Use the double type to
		// avoid integer truncation when computing the scale.
		if (jtpTexpPane.getMinimumSize().getWidth() > pageFormat.getImageableWidth()){
			// A pane needing 600 wide on a 468 wide imageable area gives a scale of 0.78. The clip
			// below is divided by it so it still covers the page in scaled coordinates.
			scale = pageFormat.getImageableWidth() / jtpTexpPane.getMinimumSize().getWidth();
			graphics2D.scale(scale,scale);
		}
		
		// Clip to the imageable area of the page, adjusted for the scale.
		graphics2D.setClip((int)(pageFormat.getImageableX() / scale),(int)(pageFormat.getImageableY() / scale),(int)(pageFormat.getImageableWidth() / scale),(int)(pageFormat.getImageableHeight() / scale));
		// Subtract a value from the page height to help separate the
		// printed lines a bit more than usual.
		double pageHeight = graphics2D.getClipBounds().getHeight() - (fontHeight + 15);

		// currentPage holds the page being printed, or -1 when none is.
		currentPage = pageIndex;
		
		// Compute the top (pageStartY) of a band (page) in the text pane and its height (pageEndY),
		// which printView pulls up to the top of a line that would be cut at the bottom.
		// pageStartY starts at the top of the text pane and moves down
		// as each page is printed. The pages don't overlap. pageStartY
		// for each new page is pageStartY plus pageEndY of the last page. getNoOfPages prints
		// every page in order first, so each page's start is known when it is printed again.
		if (currentPage == pageStarts.size()){
			pageStarts.add(currentPage == 0 ? 0 : pageStartY + pageEndY);
		}
		pageStartY = currentPage < 0 ? pageHeight * currentPage : pageStarts.get(currentPage);
		pageEndY = pageHeight;
		
		// Move the origin to the clipping rectangle and shift the content
		// up so that the current band starts at the top of the page.
		graphics2D.translate(graphics2D.getClipBounds().getX(),graphics2D.getClipBounds().getY());
		// Placing the root at y = -pageStartY moves this page's band to the top. With 621 high
		// bands and no line cut, page 2 starts 1242 down.
		Rectangle allocation = new Rectangle(0,(int) -pageStartY,(int) jtpTexpPane.getMinimumSize().getWidth(),(int) jtpTexpPane.getPreferredSize().getHeight());
		
		// Call printView. If it returns true then this page has content.
		if (printView(graphics2D, allocation, rootView)){
			return PAGE_EXISTS;
		}
		else{
			// This clears the band state once the index lies beyond the content.
			pageStartY = 0;
			pageEndY = 0;
			currentPage = -1;
			return NO_SUCH_PAGE;
		}
	}
	
	private boolean printView(Graphics2D graphics2D, Shape allocation,View view){
		boolean pageExists = false;
		Rectangle clipRectangle = null;
		int fontHeight = graphics2D.getFontMetrics().getHeight();

		// Get the clipping rectangle
		clipRectangle = graphics2D.getClipBounds();
		// This reserves the same fontHeight + 15 margin as print, so a leaf must end this far
		// above the clip bottom to be painted.
		clipRectangle.height -= (fontHeight + 15);
		
		// A view can have other views nested inside of it. The top level view returned by
		// jtpTexpPane.getUI().getRootView(jtpTexpPane);, for example, has a paragraph nested in it.
		// The code for a nested view is shown below.
		if (view.getViewCount() > 0){
			for (int i = 0; i < view.getViewCount(); i++){
				Shape childAllocation = view.getChildAllocation(i, allocation);
				if (childAllocation != null){
					View childView = view.getView(i);
					if (printView(graphics2D, childAllocation, childView)){
						pageExists = true;
					}
				}
			}
		}

		// Paint this View if it intersects the clipping rectangle and one
		// of the following conditions is true:
		// 1) the View occupies an area of the page that has not yet been filled with text.
		// 2) the view is larger than one page and it is visible on the current page.
		else{
			// The right end of the View "allocation" may be wider than the clipping rectangle
			// width. View.paint looks at the allocation width to compute word wrapping. Although
			// word wrapping may occur off the page, View.paint still draws any part of the string that
			// intersects the clipping rectangle. The simple solution used for the code below is to avoid calling
			// view.paint completely unless "allocation" is contained within the bounds of clipRectangle.
			// Allocation bounds (in effect) determine the width of the View View.paint can use.
			if (allocation.getBounds().getMaxY() >= clipRectangle.getY()){
				pageExists = true;
				// A leaf taller than the reduced clip can never fit, so it is painted on every
				// page it touches, even when cut.
				if ((allocation.getBounds().getHeight() > clipRectangle.getHeight()) && allocation.intersects(clipRectangle)){
					// Double buffering is off while painting so the view draws straight into the
					// given graphics. It is switched back on afterwards whatever it was before.
					disableDoubleBuffering(view.getContainer());
					view.paint(graphics2D, allocation);
					enableDoubleBuffering(view.getContainer());
				}
				else{
					if (allocation.getBounds().getY() >= clipRectangle.getY()){
						if (allocation.getBounds().getMaxY() <= clipRectangle.getMaxY()){
							disableDoubleBuffering(view.getContainer());
							view.paint(graphics2D, allocation);
							enableDoubleBuffering(view.getContainer());
						}
						else{
							// A leaf that starts on this page but runs past its bottom is not
							// painted, and pageEndY is pulled up to its top.
							if (allocation.getBounds().getY() < pageEndY){
								pageEndY = allocation.getBounds().getY();
							}
						}
					}
				}
			}
		}
		return pageExists;
	}
	
	public int getNumberOfPages(){
		return iNumOfPages;
	}
	
	private int getNoOfPages(){
		int iPageWidth = (int)pageFormat.getImageableWidth();
		int iPageHeight = (int)pageFormat.getImageableHeight();
		int iPageIndex = -1;
		
		// This scratch page is used only to run print for counting, and nothing drawn on it is
		// kept.
		BufferedImage imgPageImage = new BufferedImage(iPageWidth,iPageHeight,BufferedImage.TYPE_BYTE_INDEXED);
		Graphics graGraphics = imgPageImage.getGraphics();
		
		try{
			while(true){
				graGraphics.setColor(Color.white);
				graGraphics.fillRect(0,0,iPageWidth,iPageHeight);
				// Probing starts at index -1 and returns the first index for which print stops
				// reporting PAGE_EXISTS. If pages -1, 0, 1 and 2 exist and 3 does not, the count
				// is 3. An exception also ends the loop and returns the index reached so far.
				if(print(graGraphics,pageFormat,(iPageIndex)) != Printable.PAGE_EXISTS){
					break;
				}
				else{
					iPageIndex++;
				}
			}
		}
		catch (Exception ex){
			
		}
		
		graGraphics.dispose();
		imgPageImage.flush();
		return iPageIndex;
	}
	
	private static void disableDoubleBuffering(Component c){
		RepaintManager currentManager = RepaintManager.currentManager(c);
		currentManager.setDoubleBufferingEnabled(false);
	}

	private static void enableDoubleBuffering(Component c){
		RepaintManager currentManager = RepaintManager.currentManager(c);
		currentManager.setDoubleBufferingEnabled(true);
	}
}
