/*
 * Keeps the app's board list as observable LiveData, along with maps and a queue keyed by board id
 * for board web views. refreshBoards reads boards from the application's shared DataboxSession,
 * orders them by their sort value and posts them. setBoards posts a list exactly as given. clear
 * posts an empty list and empties every map and the queue.
 */
package com.lanteto.boards

import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations
import com.lanteto.DataboxApplication
import com.lanteto.data.DataboxSession
import com.lanteto.model.Board
import com.lanteto.view.DataboxBoardWebView
import java.util.LinkedList
import java.util.Queue
import javax.inject.Inject
import javax.inject.Singleton

/**
 * Singleton holding the sorted board list and the board web views.
 */
@Singleton
class BoardRegistry @Inject constructor(private val appContext: Context) {

    private var dataCollector: DataboxSession

    private val boardsLiveData = MutableLiveData<List<Board>>()
    /**
     * Each read wraps the backing LiveData anew. Observers of the wrapper are told only of a
     * posted list that differs from the last one they received.
     */
    val boards: LiveData<List<Board>>
        get() = Transformations.distinctUntilChanged(boardsLiveData)

    private val webViews: MutableMap<Long, DataboxBoardWebView> = LinkedHashMap()
    private val boardOrderIds: MutableMap<Long, Long> = LinkedHashMap()
    private val pendingIds: Queue<Long>

    init {
        // We get dataCollector from global instance.
        val applicationContext = appContext.applicationContext
        dataCollector = (applicationContext as DataboxApplication).dataCollector

        pendingIds = LinkedList()
    }

    fun clear() {
        // postValue delivers the list on the main thread later, so observers may see the empty
        // list after the collections below are already cleared.
        boardsLiveData.postValue(emptyList())
        webViews.clear()
        boardOrderIds.clear()
        pendingIds.clear()
    }

    fun hasWebView(board: Board):Boolean {
        return webViews[board.id] != null;
    }

    fun setBoards(boards: List<Board>) {
        boardsLiveData.postValue(boards)
    }

    fun refreshBoards() {
        val boards = dataCollector.getBoards()

        // Sort boards by their sort value.
        val sortedBoards = boards.sortedWith(BoardSortComparator())

        boardsLiveData.postValue(sortedBoards)
    }

    private class BoardSortComparator : Comparator<Board> {
        override fun compare(lhs: Board, rhs: Board): Int {
            return compareValues(lhs.sort, rhs.sort)
        }
    }
}
