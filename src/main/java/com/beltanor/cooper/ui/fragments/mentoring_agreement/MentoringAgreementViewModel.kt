/*
 * Loads one mentoring agreement from the API when the view model is created and sends an edited
 * agreement back on request, exposing the outcome through LiveData fields that a screen observes.
 * Both requests go through the same chain and the same four handlers. The start handler shows the
 * progress indicator and hides the form, the success handler shows the form with the returned
 * agreement, and the error handler publishes the error message.
 */
package com.beltanor.cooper.ui.fragments.mentoring_agreement

import android.view.View
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.beltanor.cooper.QooperApp
import com.beltanor.cooper.data.model.MentoringAgreement
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

/**
 * The agreement id is not stored, so callers must pass it again to updateAgreementDetail.
 */
class MentoringAgreementViewModel(agreementId: Int) : ViewModel() {
    /**
     * Holds only the most recent request, since each call reassigns it. The init block assigns it
     * before onCleared can dispose it.
     */
    private lateinit var subscription: Disposable
    val mentoringAgreementData = MutableLiveData<MentoringAgreement>()
    val errorMessage = MutableLiveData<String>()
    /**
     * These initial values use postValue, which accepts any thread and is delivered later on the
     * main thread.
     */
    val actionButtonVisibility = MutableLiveData<Boolean>().apply { postValue(true) }
    val progressLoadingVisibility = MutableLiveData<Int>()
    val agreementFormVisibility = MutableLiveData<Int>().apply { postValue(View.GONE) }
    val noteEditorVisibility = MutableLiveData<Int>().apply { postValue(View.GONE) }

    init {
        getAgreementDetail(agreementId)
    }

    private fun getAgreementDetail(agreementId: Int) {
        // Emits a single Unit so the request runs on the io scheduler
        subscription = Observable.fromCallable {

            }
            .concatMap {
                // Maps the response to its data field, which the success handler receives as a
                // MentoringAgreement.
                QooperApp.apiEndpoints.getSingleMentoringAgreement(agreementId).concatMap {
                    Observable.just(it.data)
                }
            }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnSubscribe { onFetchItemsStart() }
            .doOnTerminate { onFetchItemsFinish() }
            .subscribe({ result ->
                onFetchItemsSuccess(result)
            }, { error ->
                onFetchItemsError(error)
            })
    }

    /**
     * doOnSubscribe runs on the calling thread, and its handler sets LiveData values directly, so
     * call this from the main thread.
     */
    fun updateAgreementDetail(agreementId: Int, agreement: MentoringAgreement){
        // Emits a single Unit so the request runs on the io scheduler
        subscription = Observable.fromCallable {

        }
            .concatMap {
                QooperApp.apiEndpoints.updateMentoringAgreement(agreement, agreementId).concatMap {
                    Observable.just(it.data)
                }
            }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnSubscribe { onFetchItemsStart() }
            .doOnTerminate { onFetchItemsFinish() }
            .subscribe({ result ->
                onFetchItemsSuccess(result)
            }, { error ->
                onFetchItemsError(error)
            })
    }

    /**
     * The form stays hidden because onFetchItemsStart hid it, so a failed load or update shows
     * only the message.
     */
    private fun onFetchItemsError(error: Throwable) {
        progressLoadingVisibility.value = View.GONE
        errorMessage.value = error.message
    }

    private fun onFetchItemsSuccess(result: MentoringAgreement) {
        agreementFormVisibility.value = View.VISIBLE
        mentoringAgreementData.value = result
    }

    /**
     * Attached with doOnTerminate, so it runs after both success and error.
     */
    private fun onFetchItemsFinish() {
        progressLoadingVisibility.value = View.GONE
    }

    private fun onFetchItemsStart() {
        progressLoadingVisibility.value = View.VISIBLE
        agreementFormVisibility.value = View.GONE
    }

    override fun onCleared() {
        super.onCleared()
        subscription.dispose()
    }
}
