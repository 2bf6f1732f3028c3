/*
 * An IntentService that, for each intent it receives, preloads boards through the application's
 * DataService on the service's worker thread. It fetches the descriptor list, then requests every
 * non-hidden board, passing the descriptor's loadFromServer flag. That flag is cleared after a
 * successful call. A failed list fetch is logged and skips all boards, while a failed board fetch
 * is logged and skips only that board.
 */
package com.lanteto.service;

import android.app.IntentService;
import android.content.Intent;
import android.util.Log;

import com.lanteto.DataboxApplication;
import com.lanteto.data.DataService;
import com.lanteto.model.BoardDescriptor;

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class BoardsFetchService extends IntentService {

    private static final Logger logger = LoggerFactory.getLogger(BoardsFetchService.class);

    public BoardsFetchService() {
        this("BoardsFetchService");
    }

    public BoardsFetchService(final String name) {
        super(name);
    }

    @Override
    protected void onHandleIntent(final Intent intent) {
        // The cast requires the application class to be DataboxApplication; any other application
        // class throws ClassCastException here.
        final DataboxApplication app = (DataboxApplication) getApplication();
        final DataService dService = app.getDataService();

        List<BoardDescriptor> boardDescrs = null;
        try {
            boardDescrs = dService.getBoardDescriptors(false);
        } catch (final Exception e) {
            logger.warn(e.getLocalizedMessage(), e);
        }

        // boardDescrs stays null when the fetch threw, so this guard turns that failure into doing
        // nothing.
        if (boardDescrs != null) {
            for (final BoardDescriptor boardDescriptor : boardDescrs) {

                if (!boardDescriptor.isHidden()) {

                    try {
                        dService.getBoard(boardDescriptor.getId(), boardDescriptor.loadFromServer());

                        Log.d("dev", "GetBoard " + boardDescriptor.getId() + " fromServer: " + boardDescriptor.loadFromServer());

                        // The flag is cleared only after getBoard returns, so a board whose fetch
                        // throws keeps its flag set.
                        boardDescriptor.setLoadFromServer(false);
                    } catch (final Exception e) {
                        logger.warn(e.getLocalizedMessage(), e);
                    }
                }
            }
        }
    }
}
