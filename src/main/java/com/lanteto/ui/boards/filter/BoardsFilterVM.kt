/*
 * Supplies the board list for a filter screen and applies user edits: reordering boards and
 * toggling whether they are hidden. filteredBoards is a mediator that reposts whichever of its two
 * sources last emitted, one of which is the registry's boards. Each edit copies the current list,
 * writes it to the registry, then launches a task to persist the change. Building the view model
 * also starts a registry refresh.
 */
package com.lanteto.ui.boards.filter

import android.app.Application
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import com.lanteto.boards.BoardRegistry
import com.lanteto.model.Board
import com.lanteto.ui.common.BaseViewModel
import com.lanteto.util.getErrorMessage
import java.util.Collections
import javax.inject.Inject

class BoardsFilterVM @Inject constructor(
    private val boardsManager: BoardRegistry,
    application: Application
) : BaseViewModel(application) {

    val filteredBoards = MediatorLiveData<List<Board>>()
    private val boards = MutableLiveData<List<Board>>()
    private val sourceBoards = boardsManager.boards
    val loading = MutableLiveData<Boolean>()

    init {
        filteredBoards.addSource(boards, ::onBoardsUpdated)
        filteredBoards.addSource(sourceBoards, ::onSourceBoardsChanged)
        loading.postValue(false)
        launchTask { boardsManager.refreshBoards() }
    }

    private fun onBoardsUpdated(list: List<Board>?) {
        filteredBoards.postValue(list)
    }

    private fun onSourceBoardsChanged(list: List<Board>?) {
        filteredBoards.postValue(list)
    }

    /**
     * Entries are swapped rather than shifted. Moving 0 to 2 in [A, B, C] gives [C, B, A], and
     * only the ids are sent, in the new order. Nothing happens while filteredBoards has no value.
     */
    fun moveBoard(oldPosition: Int, newPosition: Int) {
        filteredBoards.value?.let { data ->
            val changedList = data.toMutableList()
            Collections.swap(changedList, oldPosition, newPosition)
            boardsManager.setBoards(changedList)
            try {
                launchTask { component.reorderBoards(changedList.map { it.id }) }
            } catch (e: Exception) {
                errors.value = Error(e.getErrorMessage())
            }
        }
    }

    fun setBoardVisible(position: Int, visible: Boolean) {
        filteredBoards.value?.let { data ->
            val changedList = data.toMutableList()
            // hidden is the inverse of visible, and copy keeps the board's other fields unchanged.
            changedList[position] = changedList[position].copy(hidden = !visible)
            boardsManager.setBoards(changedList)
            try {
                launchTask { component.saveBoard(changedList[position]) }
            } catch (e: Exception) {
                errors.value = Error(e.getErrorMessage())
            }
        }
    }

    fun refresh() {
        // Reassigning the same list re-notifies observers without changing the data; the value
        // setter must be called on the main thread.
        filteredBoards.value = filteredBoards.value
    }
}
