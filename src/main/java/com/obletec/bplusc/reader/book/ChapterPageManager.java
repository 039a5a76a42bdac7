/*
 * Lays out one chapter's parsed HTML document into pages on demand through HtmlViewer, and keeps a
 * small window of ReaderPage objects around the page being shown. Call setPageSource and then
 * setChapterPageData2 first: they pick the document, start content loading and set currentOffset.
 * After that, getCurrentPage, getPreviousPage, seekToOffset and getNextPage walk the chapter. Each
 * page they lay out goes through createReaderPage, which turns chapter-relative offsets into
 * absolute ones, computes progress and sets header and title visibility. Pages dropped from the
 * window are freed through releasePage. createPrefetchPage builds the first page of another
 * chapter, and getCurrentPage adopts it when that chapter becomes current at offset 0.
 */
package com.obletec.bplusc.reader.book;

import android.content.Context;

import com.obletec.bplusc.config.ReaderConfig;
import com.obletec.bplusc.presenter.model.ChapterInfo2Rsp;
import com.obletec.bplusc.reader.page.ReaderPage;
import com.obletec.bplusc.util.CMTrackLog;
import com.obletec.bplusc.util.LogEntry;
import com.obletec.bplusc.util.Logger;
import com.obletec.bplusc.util.StatusCode;
import com.neusoft.html.HtmlDocumentRsp;
import com.neusoft.html.HtmlParseType;
import com.neusoft.html.HtmlViewer;
import com.neusoft.html.layout.nodes.MebPageEntry;
import com.neusoft.html.layout.nodes.widget.interactive.ClientInteractive;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class ChapterPageManager
{
    private final int MAX_CACHED_PAGE_COUNT = 2;

    /**
     * Passed to addPage to choose appending or prepending, and used by seekToOffset to choose
     * nextPage or prePage.
     */
    private final int PAGE_DIRECTION_NEXT = 1;
    private final int PAGE_DIRECTION_PREV = 2;

    /**
     * Raw list of ReaderPage in reading order. It is null until the first addPage and again after
     * clearPageList, and addPage trims it to at most three pages.
     */
    private List pageList;
    /**
     * Chapter-relative character offset where layout starts when currentPage is null; it is
     * clamped to the range 0..contentLength.
     */
    private int currentOffset;
    /**
     * Absolute offset of this chapter's first character; adding it to a page's startInData or
     * endInData gives book-wide offsets.
     */
    private int chapterStartOffset;
    /**
     * Denominator for progress: the total count from chapterInfo, or for the last chapter its own
     * start plus parsed length.
     */
    private int chapterEndOffset;
    private int chapterLength;
    private int contentLength;
    private boolean isLastChapter;
    protected int chapterIndex;
    private ReadMode readMode;
    private ReaderConfig config;

    private ReaderPage currentPage;
    /**
     * Page that was current before the last chapter switch; it is released only when the next page
     * of the new chapter is laid out.
     */
    private ReaderPage previousPage;
    /**
     * First page of some chapter laid out ahead of time by createPrefetchPage; it is matched by
     * document identity, not by chapter index.
     */
    private ReaderPage prefetchedPage;
    /**
     * Parsed document of the current chapter, cached in chapterInfo per index.
     */
    private HtmlDocumentRsp htmlDocument;

    protected ChapterInfo2Rsp chapterInfo;

    private Context context;
    private ChapterContentLoader contentLoader;
    private HtmlViewer htmlViewer;
    private ClientInteractive clientInteractive;

    private DecimalFormat percentFormat;

    private boolean layoutChanged = false;

    public ChapterPageManager(HtmlViewer htmlViewer, BookReader context)
    {
        previousPage = null;
        pageList = null;
        this.chapterStartOffset = 0;
        this.chapterLength = 0;
        this.currentOffset = 0;
        this.isLastChapter = false;
        this.chapterEndOffset = 0;
        this.contentLength = 0;
        percentFormat = new DecimalFormat("#0.0");
        prefetchedPage = null;

        this.context = context;
        this.chapterInfo = null;
        // Stays at -2 until setChapterPageData2 assigns an index.
        chapterIndex = -2;
        this.htmlViewer = htmlViewer;
        contentLoader = new ChapterContentLoader(this.context);
    }

    public synchronized void setPageSource(ReadMode readMode, ReaderConfig config)
    {
        this.readMode = readMode;
        this.config = config;
    }

    /**
     * Switches to chapter index without laying out a page; the next getCurrentPage or
     * getPreviousPage does that. characterOffset is absolute, or a layout offset when
     * offsetIsLayout is set, and -1 asks for the chapter end.
     */
    public synchronized void setChapterPageData2(ChapterInfo2Rsp chapterInfo, String contentId, int index,
    		int characterOffset, boolean offsetIsLayout)
    {
    	this.previousPage = currentPage;
    	this.chapterInfo = chapterInfo;
    	chapterIndex = index;
    	// Both values are provisional; once the document is parsed, chapterLength becomes its
    	// content length and, for the last chapter, chapterEndOffset becomes start plus that
    	// length.
    	chapterEndOffset = this.chapterInfo.getTotalCount();
    	chapterLength = this.chapterInfo.findPageLength(chapterIndex);

    	chapterStartOffset = this.chapterInfo.findPageStart(chapterIndex);
    	isLastChapter = (chapterIndex == this.chapterInfo.getTotalPage() - 1);

    	// Clearing currentPage makes the next getCurrentPage lay out at currentOffset instead of
    	// stepping forward.
    	currentPage = null;
    	htmlDocument = chapterInfo.getPageHtml(index);
    	if (htmlDocument == null)
    	{
    		String xml = this.chapterInfo.getContent();
    		if (xml == null)
    		{
    			// Missing content is logged with a status code and replaced by an empty string, so
    			// parsing and paging still run on an empty chapter.
    			String statusCode = StatusCode.codePrefix + String.valueOf(StatusCode.shortTimeout + 4);
    			String errStr = "MebAndOnlinePageDataProvider.setChapterPageData() entered: content=" + xml;
    			CMTrackLog.getInstance().logDebug(context, new LogEntry("Service", statusCode, null), null, errStr);
    			xml = "";
    		}

    		// replace private-use glyphs the layout engine cannot render
    		xml = xml.replaceAll("[\\ue618\\ue011\\ue10b]", " ");

    		String extraTitle = null;
    		// Only the first index gets the chapter name as an extra title. Offline it is dropped
    		// when extra info parses to 2 or more. Online it is also dropped when extra info is
    		// null. A value that fails to parse leaves the title set, because the exception is
    		// only printed.
    		if (index == 0)
    		{
    			extraTitle = chapterInfo.getChapterName();
    			try
    			{
                    if(readMode != ReadMode.ONLINE)
                    {
                        if( null != chapterInfo.getExtraInfo() && Integer.parseInt(chapterInfo.getExtraInfo()) >= 2)
                            extraTitle = null;
                    }
                    else
                    {
                        if( null == chapterInfo.getExtraInfo() || Integer.parseInt(chapterInfo.getExtraInfo()) >= 2)
                            extraTitle = null;
                    }
    			}
    			catch(Exception e)
    			{
    				e.printStackTrace();
    			}
    		}
    		htmlDocument = HtmlViewer.getIntance().parseHtmlDocument(xml, 
    						HtmlParseType.PARSE_MEB_BOOK, readMode != ReadMode.ONLINE, chapterStartOffset, extraTitle);
    		// Caching the result means later calls for the same index skip parsing and hand back
    		// the same document object, which the prefetch matching depends on.
    		chapterInfo.setPageHtml(chapterIndex, htmlDocument);
    	}
    	if (htmlDocument != null)
    	{
    		loadContent(chapterInfo.getChapterId(), contentId, htmlDocument, readMode == ReadMode.ONLINE, config);
    		contentLength = htmlDocument.mContentLength;
    		chapterLength = contentLength;
    		if (isLastChapter)
    		{
    			chapterEndOffset = chapterStartOffset + chapterLength;
    		}
    		Logger.info("","zxc setChapterPageData mCharacterOffset = "+characterOffset);
    		// -1 requests the last page of the chapter
    		if (characterOffset == -1)
    		{
    			currentOffset = contentLength;
    		}
    		else
    		{
    			// A layout offset is converted with transformOffset(..., false) before the chapter
    			// start is subtracted; createReaderPage uses transformOffset(..., true) to fill
    			// the layout start and end.
    			if (offsetIsLayout)
    			{
    				characterOffset = htmlDocument.transformOffset(characterOffset, false);
    				Logger.info("","zxc setChapterPageData() tranformLayoutOffset = "+characterOffset);
    			}
    			// Example: characterOffset 5200 with chapterStartOffset 5000 gives currentOffset
    			// 200.
    			currentOffset = characterOffset - chapterStartOffset;
    		}

    		// Offsets before the chapter become 0. Offsets past the end become chapterLength - 1,
    		// which equals contentLength - 1 here, e.g. 499 for length 500. An offset exactly at
    		// contentLength is kept.
    		if (currentOffset < 0)
    		{
    			currentOffset = 0;
    		}
    		else if (currentOffset > contentLength)
    		{
    			currentOffset = chapterLength - 1;
    		}


    		// Drops the page window built for the previous document.
    		clearPageList();
    	}
    }

    /**
     * Despite its name, this steps forward. The first call after a chapter switch lays out the
     * page at currentOffset, and later calls move one page on. It returns null once the current
     * page reaches the chapter end or when there is no window.
     */
    public synchronized ReaderPage getCurrentPage()
    {
        if (currentPage != null
                && currentPage.endInData >= contentLength)
        {
            return null;
        }

        if (currentPage == null)
        {
            int tmpCurrentIndex = currentOffset;
            // The old chapter's page is freed only now, once this chapter is about to show its own
            // page.
            releasePage(previousPage);
            // reuse the prefetched first page of this chapter if it is still valid
            if (tmpCurrentIndex == 0 && prefetchedPage != null && !prefetchedPage.isReleased())
            {
                // The prefetched page counts only when it was built from this exact document
                // object; otherwise it stays stored and a fresh layout is made.
                if (prefetchedPage.document == htmlDocument)
                {
                    currentPage = prefetchedPage;
                    prefetchedPage = null;
                }
            }
            if (currentPage == null)
            {
                MebPageEntry pageEntry = htmlViewer.nextPage(htmlDocument, tmpCurrentIndex);

                currentPage = createReaderPage(pageEntry);

                addPage(currentPage, PAGE_DIRECTION_NEXT);

                // Lays out the following page in advance, so the next forward step is a list
                // lookup rather than a layout.
                getPageAfter(currentPage);
            }
            else
            {
                addPage(currentPage, PAGE_DIRECTION_NEXT);
            }
        }
        else if (pageList != null && pageList.size() > 0)
        {
            // If the current page is last in the window, the next page is laid out from its end.
            // When nextPage returns null, currentPage is unchanged and is returned again.
            int index = pageList.indexOf(currentPage) + 1;
            if (index == pageList.size())
            {
                MebPageEntry pageEntry = htmlViewer.nextPage(htmlDocument, currentPage.endInData);
                if (pageEntry != null)
                {
                    currentPage = createReaderPage(pageEntry);
                    addPage(currentPage, PAGE_DIRECTION_NEXT);
                }
            }
            else
            {
                currentPage = (ReaderPage) pageList.get(index);
            }
        }
        else
        {
            return null;
        }

        return currentPage;
    }

    /**
     * Mirror of getCurrentPage for moving backward; it returns null when the current page already
     * starts at offset 0.
     */
    public synchronized ReaderPage getPreviousPage()
    {
        if (currentPage != null
                && currentPage.startInData <= 0)
        {
            return null;
        }

        if (currentPage == null)
        {
            int tmpCurrentIndex = currentOffset;

            releasePage(previousPage);
            MebPageEntry pageEntry = htmlViewer.prePage(htmlDocument, tmpCurrentIndex);
            
            currentPage = createReaderPage(pageEntry);
            addPage(currentPage, PAGE_DIRECTION_PREV);

            // The window holds only the page just prepended, so this lays out the page after it.
            getPageAfter(currentPage);
        }
        else
        {
            if (pageList != null && pageList.size() > 0)
            {
                int index = pageList.indexOf(currentPage) - 1;
                if (index < 0)
                {
                    // When the current page is first in the window, the previous page is laid out
                    // backward from the current page's start.
                    MebPageEntry mebPageEntry = htmlViewer.prePage(htmlDocument, currentPage.startInData);

                    currentPage = createReaderPage(mebPageEntry);
                    // reached the chapter start: lay the chapter out again from its beginning
                    if (currentPage.startInData == 0)
                    {
                        // In this case the backward-laid page is not added to the window; the page
                        // returned is the one seekToOffset lays out forward from the chapter
                        // start.
                        return seekToOffset(this.chapterStartOffset, false, PAGE_DIRECTION_NEXT, false);
                    }

                    addPage(currentPage, PAGE_DIRECTION_PREV);
                }
                else
                {
                    currentPage = (ReaderPage) pageList.get(index);
                }
            }
            else
            {
                return null;
            }
        }

        return currentPage;
    }

    /**
     * Jumps to an absolute offset, or to a layout offset converted first when absoluteIndex is
     * set; end jumps to the chapter end. The old window is discarded, so the new page is always
     * appended.
     */
    public synchronized ReaderPage seekToOffset(int index, boolean end, int direction, boolean absoluteIndex)
    {
        clearPageList();
        int characterIndex = index;
        if (absoluteIndex)
        {
            characterIndex = htmlDocument.transformOffset(characterIndex, false);
        }

        if (end)
        {
            currentOffset = contentLength;
        }
        else
        {
            currentOffset = characterIndex - chapterStartOffset;
        }

        // Clamping also fixes the direction. Example: chapterStartOffset 1000 and index 900 give
        // -100, so layout runs forward from 0. An offset at or past contentLength lays out
        // backward from the end instead.
        if (currentOffset < 0)
        {
            currentOffset = 0;
            direction = PAGE_DIRECTION_NEXT;
        }
        else if (currentOffset >= contentLength)
        {
            currentOffset = contentLength;
            direction = PAGE_DIRECTION_PREV;
        }

        releasePage(previousPage);

        MebPageEntry pageEntry = null;
        if (direction == PAGE_DIRECTION_NEXT)
        {
            pageEntry = htmlViewer.nextPage(htmlDocument, currentOffset);
        }
        else
        {
            pageEntry = htmlViewer.prePage(htmlDocument, currentOffset);
        }

        currentPage = createReaderPage(pageEntry);


        addPage(currentPage, PAGE_DIRECTION_NEXT);

        getPageAfter(currentPage);

        return currentPage;
    }

    /**
     * Lays out again from the current page's start, or from currentOffset when there is none,
     * after discarding the window. The result starts where the current page started, not after it.
     */
    public synchronized ReaderPage getNextPage()
    {
        int currentIndex = currentOffset;
        if (currentPage != null)
        {
            currentIndex = currentPage.startInData;
        }
        clearPageList();

        releasePage(previousPage);
        MebPageEntry pageEntry = htmlViewer.nextPage(htmlDocument, currentIndex);
        currentPage = createReaderPage(pageEntry);

        addPage(currentPage, PAGE_DIRECTION_NEXT);

        getPageAfter(currentPage);

        return currentPage;
    }

    /**
     * Repaints font colour on every windowed page and on the prefetched page. currentPage is
     * covered through the window whenever it is in it.
     */
    public synchronized void refreshFontColor()
    {
        if (pageList != null && htmlViewer != null)
        {
            Iterator readerPageIterator = pageList.iterator();
            while (readerPageIterator.hasNext())
            {
                ReaderPage readerPage = (ReaderPage) readerPageIterator.next();
                MebPageEntry pageEntry = readerPage.getPageEntry();
                htmlViewer.refreshPageFontColor(pageEntry);
            }
        }

        if (prefetchedPage != null && htmlViewer != null)
        {
            MebPageEntry pageEntry = prefetchedPage.getPageEntry();
            htmlViewer.refreshPageFontColor(pageEntry);
        }
    }
    

    /**
     * Builds the page for an entry of the current document, using this manager's chapter fields.
     * Use createPrefetchPage for a document of another chapter.
     */
    public synchronized ReaderPage createReaderPage(MebPageEntry pageEntry)
    {
        ReaderPage page = new ReaderPage();
        page.setChapterName(chapterInfo.getChapterName());
        page.setHasNextChapter((this.chapterInfo.getNextChapterId() != null) && (this.chapterInfo.getNextChapterId().length() > 0));
        page.setHasPrevChapter((this.chapterInfo.getPrevChapterId() != null) && (this.chapterInfo.getPrevChapterId().length() > 0));

        int pageStart = pageEntry.getStartInData();
        int pageEnd = pageEntry.getEndInData();
        int absoluteStart = pageStart + chapterStartOffset;
        int absoluteEnd = pageEnd + chapterStartOffset;
        page.setStartOffset(absoluteStart);
        page.setEndOffset(absoluteEnd);

        // Progress is measured against the whole range up to chapterEndOffset. A page reaching
        // past that range falls back to this chapter's own end. Example: start 1000, contentLength
        // 500, chapterEndOffset 900. The page ends at 1500, so the total becomes 1500 and the
        // position 1500, which shows 100%.
        int endOffset = chapterEndOffset;
        if (absoluteEnd >= chapterEndOffset)
        {
            endOffset = contentLength + chapterStartOffset;
        }
        // a page reaching the end of the range counts with its end offset
        int progressOffset = absoluteEnd >= endOffset ? absoluteEnd : absoluteStart;

        page.document = htmlDocument;
        page.setProgressTotal(endOffset);
        page.setProgressPosition(progressOffset);
        page.startInData = pageStart;
        page.endInData = pageEnd;
        page.setPageEntry(pageEntry);

        // A page is the chapter end only when its end matches contentLength exactly.
        if (pageEnd == contentLength)
        {
            page.setChapterEnd(true);
        }
        else
        {
            page.setChapterEnd(false);
        }
        pageEntry.setChapterId(chapterInfo.getChapterId());

        // The title is hidden on chapter 0's opening page, which starts at 0, or at 1 when the
        // document has a page image. The header is hidden there too when the document has an extra
        // title. Every other page shows both, and createPrefetchPage applies the same table.
        if (htmlDocument.mExtralTitle == null)
        {
            if (htmlDocument.mHasPageImage)
            {
                if (chapterIndex == 0 && pageStart == 1)
                {
                    page.setHeaderVisible(true);
                    page.setTitleVisible(false);
                }
                else
                {
                    page.setHeaderVisible(true);
                    page.setTitleVisible(true);
                }
            }
            else if (chapterIndex == 0 && pageStart == 0)
            {
                page.setHeaderVisible(true);
                page.setTitleVisible(false);
            }
            else
            {
                page.setHeaderVisible(true);
                page.setTitleVisible(true);
            }
        }

        else
        {
            if (htmlDocument.mHasPageImage)
            {
                if (chapterIndex == 0 && pageStart == 1)
                {
                    page.setHeaderVisible(false);
                    page.setTitleVisible(false);
                }
                else
                {
                    page.setHeaderVisible(true);
                    page.setTitleVisible(true);
                }
            }
            else if (chapterIndex == 0 && pageStart == 0)
            {
                page.setHeaderVisible(false);
                page.setTitleVisible(false);
            }

            else
            {
                page.setHeaderVisible(true);
                page.setTitleVisible(true);
            }
        }
        // A zero total counts as complete (ratio = 1), and a negative ratio is clamped to 0. The text
        // uses one decimal, e.g. 0.4567 gives "45.7%". Any ratio of 1 or more is shown as "100%"
        // exactly.
        float ratio = (page.getProgressTotal() != 0) ? (float) (1.0D * page.getProgressPosition() / page.getProgressTotal()) : 1;
        if (ratio < 0)
            ratio = 0;

        String progressText = percentFormat.format(ratio * 100) + "%";
        if (ratio >= 1)
            progressText = "100%";

        // OffsetRange pairs the page's layout start with its absolute data start.
        int trsPageStart = htmlDocument.transformOffset(absoluteStart, true);
        int trsPageEnd = htmlDocument.transformOffset(absoluteEnd, true);
        page.setOffsetRange(new OffsetRange(trsPageStart, absoluteStart));
        page.setLayoutStart(trsPageStart);
        page.setLayoutEnd(trsPageEnd);
        page.setProgressText(progressText);
        page.setBookmarked(false);
        // Handler is null until setClientInteractive has been called.
        pageEntry.setClientInteractive(clientInteractive);

        return page;
    }

    /**
     * clearPageList takes currentPage out of the list before releasing the rest, so
     * clearCurrentPage then releases it exactly once.
     */
    public synchronized void clearAllPages()
    {
        clearPageList();
        clearCurrentPage();
        clearPrefetchPage();
    }

    /**
     * Keeps the window small. Forward, pages are removed from the front until two remain and the
     * new one is appended. Backward, everything after the first two is removed and the new one is
     * prepended. Example: size 4 going forward removes two pages, so the list ends at 3.
     */
    public synchronized void addPage(ReaderPage page, int direction)
    {
        if (pageList == null)
        {
            pageList = new ArrayList();
        }

        int listSize = pageList.size();
        switch (direction)
        {
        case PAGE_DIRECTION_NEXT:
        {
            for (int i = 0; i < listSize - 2; i++)
            {
                ReaderPage readerPage = (ReaderPage) pageList.get(0);
                releasePage(readerPage);
                pageList.remove(readerPage);
            }

            pageList.add(page);
            break;
        }
        case PAGE_DIRECTION_PREV:
        {
            for (int i = 2; i < listSize; i++)
            {
                ReaderPage readerPage = (ReaderPage) pageList.get(2);
                releasePage(readerPage);
                pageList.remove(readerPage);
            }

            pageList.add(0, page);
            break;
        }
        default:
        {
            break;
        }
        }
    }

    private synchronized void clearCurrentPage()
    {
        releasePage(currentPage);
        currentPage = null;
    }

    /**
     * Ignores null. It clears nodes customised through the HtmlViewer singleton, empties the page
     * entry and then releases the page.
     */
    private synchronized void releasePage(ReaderPage page)
    {
        if (page != null)
        {
            MebPageEntry pageEntry = page.getPageEntry();
            if (pageEntry != null)
            {
                if (HtmlViewer.getIntance() != null)
                {
                    HtmlViewer.getIntance().clearCustomizeNode(pageEntry);
                }

                pageEntry.clear();
            }

            page.release();
        }
    }

    /**
     * currentPage is removed before the others are released, so it survives. The list is then set
     * to null and addPage recreates it.
     */
    private synchronized void clearPageList()
    {
        if (pageList != null)
        {
            if (currentPage != null)
            {
                pageList.remove(currentPage);
            }
            Iterator readerPageIterator = pageList.iterator();
            while (readerPageIterator.hasNext())
            {
                ReaderPage readerPage = (ReaderPage) readerPageIterator.next();
                releasePage(readerPage);
            }
            pageList.clear();
            pageList = null;
        }
    }

    /**
     * Unlike clearPageList, this also releases currentPage and resets currentOffset to 0, but only
     * when a window exists. The prefetched page is cleared either way.
     */
    public synchronized void resetPages()
    {
        if (pageList != null)
        {
            Iterator i = pageList.iterator();
            while (i.hasNext())
            {
                ReaderPage rPage = (ReaderPage) i.next();
                i.remove();
                releasePage(rPage);
            }
            pageList.clear();
            releasePage(currentPage);
            currentPage = null;
            currentOffset = 0;
        }
        clearPrefetchPage();
    }

    /**
     * Returns the page after page, or the first page when page is null, from the window or by
     * laying it out and appending it. pageList must not be null. It returns null for a page of
     * another document, at the chapter end or when layout yields nothing.
     */
    public synchronized ReaderPage getPageAfter(ReaderPage page)
    {
        if (page == null || page.document == htmlDocument)
        {
            int previousIndex = 0;
            if (page == null)
            {
                previousIndex = 0;
            }
            else
            {
                previousIndex = page.endInData;
            }

            if (previousIndex < contentLength)
            {
                int index = pageList.indexOf(page) + 1;
                if (index == pageList.size())
                {
                    MebPageEntry pageEntry = htmlViewer.nextPage(htmlDocument, previousIndex);
                    if (pageEntry != null)
                    {
                        ReaderPage tmpPage = createReaderPage(pageEntry);
                        addPage(tmpPage, PAGE_DIRECTION_NEXT);
                        return tmpPage;
                    }
                }
                else
                {
                    return (ReaderPage) pageList.get(index);
                }
            }
        }
        return null;
    }

    /**
     * Clears extra annotations on windowed pages only; the prefetched page is untouched.
     */
    public void clearAnnotations()
    {
        if (pageList != null)
        {
            Iterator readerPageIterator = pageList.iterator();
            while (readerPageIterator.hasNext())
            {
                ReaderPage readerPage = (ReaderPage) readerPageIterator.next();
                MebPageEntry pageEntry = readerPage.getPageEntry();
                if (pageEntry != null)
                {
                    pageEntry.clearExtraAnnotations();
                }
            }
        }
    }

    public void clearPrefetchPage()
    {
        releasePage(prefetchedPage);
        prefetchedPage = null;
    }

    public void setClientInteractive(ClientInteractive clientInteractive)
    {
        this.clientInteractive = clientInteractive;
    }

    public void loadContent(final String chapterId, final String contentId, final HtmlDocumentRsp htmlDocument,
            final boolean online, final ReaderConfig config)
    {
        contentLoader.load(chapterId, contentId, htmlDocument, online, config);
    }

    /**
     * Builds the first page of the given chapter from a document already cached in chapterInfo,
     * and returns null while that chapter is not parsed. Offsets and progress come from the
     * arguments instead of this manager's fields, so building it changes only prefetchedPage.
     */
    public ReaderPage createPrefetchPage(ChapterInfo2Rsp chapterInfo, int chapterIndex)
    {
        HtmlDocumentRsp docInfo = chapterInfo.getPageHtml(chapterIndex);
        if (docInfo == null)
        {
            return null;
        }
        // A second call for the same document returns the stored page without another layout.
        if (prefetchedPage != null && prefetchedPage.document == docInfo)
        {
            return prefetchedPage;
        }

        MebPageEntry pageEntry = htmlViewer.seekToPageByOffset(docInfo, 0, true);

        if (pageEntry != null)
        {
            pageEntry.setClientInteractive(clientInteractive);
            ReaderPage page = new ReaderPage();
            page.document = docInfo;
            page.setChapterName(chapterInfo.getChapterName());
            page.setHasNextChapter((chapterInfo.getNextChapterId() != null) && (chapterInfo.getNextChapterId().length() > 0));
            page.setHasPrevChapter((chapterInfo.getPrevChapterId() != null) && (chapterInfo.getPrevChapterId().length() > 0));

            int pageStart = pageEntry.getStartInData();
            int pageEnd = pageEntry.getEndInData();
            int chapterStart = chapterInfo.findPageStart(chapterIndex);
            int absoluteStart = pageStart + chapterStart;
            int absoluteEnd = pageEnd + chapterStart;
            page.setStartOffset(absoluteStart);
            page.setEndOffset(absoluteEnd);

            if (docInfo.mExtralTitle == null)
            {
                if (docInfo.mHasPageImage)
                {
                    if (chapterIndex == 0 && pageStart == 1)
                    {
                        page.setHeaderVisible(true);
                        page.setTitleVisible(false);
                    }

                    else
                    {
                        page.setHeaderVisible(true);
                        page.setTitleVisible(true);
                    }
                }
                else if (chapterIndex == 0 && pageStart == 0)
                {
                    page.setHeaderVisible(true);
                    page.setTitleVisible(false);
                }
                else
                {
                    page.setHeaderVisible(true);
                    page.setTitleVisible(true);
                }
            }

            else
            {
                if (docInfo.mHasPageImage)
                {
                    if (chapterIndex == 0 && pageStart == 1)
                    {
                        page.setHeaderVisible(false);
                        page.setTitleVisible(false);
                    }

                    else
                    {
                        page.setHeaderVisible(true);
                        page.setTitleVisible(true);
                    }
                }
                else if (chapterIndex == 0 && pageStart == 0)
                {
                    page.setHeaderVisible(false);
                    page.setTitleVisible(false);
                }

                else
                {
                    page.setHeaderVisible(true);
                    page.setTitleVisible(true);
                }
            }

            // Same progress rule as createReaderPage. Example: the book total is 900, chapterStart
            // 1000 and length 500. The page ends at 1500, so the total becomes 1500, the position
            // 1500 and the text "100%".
            int chapterEndOffset = chapterInfo.getTotalCount();
            boolean isLastChapter = (chapterIndex == (chapterInfo.getTotalPage() - 1));
            int contentLength = docInfo.mContentLength;
            if (isLastChapter)
            {
                chapterEndOffset = chapterStart + contentLength;
            }
            if (absoluteEnd >= chapterEndOffset)
            {
                chapterEndOffset = chapterStart + contentLength;
            }
            int progressOffset = absoluteEnd >= chapterEndOffset ? absoluteEnd : absoluteStart;
            page.setProgressTotal(chapterEndOffset);
            page.setProgressPosition(progressOffset);
            page.startInData = pageStart;
            page.endInData = pageEnd;
            page.setPageEntry(pageEntry);
            if (pageEnd == contentLength)
            {
                page.setChapterEnd(true);
            }
            else
            {
                page.setChapterEnd(false);
            }
            pageEntry.setChapterId(chapterInfo.getChapterId());

            float ratio = (page.getProgressTotal() != 0) ? (float) (1.0D * page.getProgressPosition() / page.getProgressTotal()) : 1;
            if (ratio < 0)
                ratio = 0;

            String progressText = percentFormat.format(ratio * 100) + "%";
            if (ratio >= 1)
                progressText = "100%";

            int trsPageStart = docInfo.transformOffset(absoluteStart, true);
            int trsPageEnd = docInfo.transformOffset(absoluteEnd, true);
            page.setOffsetRange(new OffsetRange(trsPageStart, absoluteStart));
            page.setLayoutStart(trsPageStart);
            page.setLayoutEnd(trsPageEnd);
            page.setProgressText(progressText);
            page.setBookmarked(false);

            prefetchedPage = page;
        }
        else
        {
            // A failed layout leaves no prefetched page.
            this.prefetchedPage = null;
            return null;
        }

        return this.prefetchedPage;
    }
}
