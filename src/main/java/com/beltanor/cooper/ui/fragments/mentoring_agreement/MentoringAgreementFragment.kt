/*
 * Shows and edits one mentoring agreement through MentoringAgreementViewModel, keyed by the id in
 * the arguments. onActivityCreated builds the view model with its factory, sets up the two
 * duration pickers and wires the LiveData observers. Agreement data fills the form, a visibility
 * flag switches between the rich editor and a read-only web view, and errors show a toast. The
 * loaded agreement is edited in place: confirmDuration writes the picked duration into it and
 * submit copies in the notes and confidentiality before handing it to the view model.
 */
package com.beltanor.cooper.ui.fragments.mentoring_agreement

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import android.widget.Toast
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.beltanor.cooper.R
import com.beltanor.cooper.data.model.MentoringAgreement
import com.beltanor.cooper.databinding.FragmentMentoringAgreementBinding

/**
 * Shows a match's mentoring agreement (notes, duration, confidentiality) and submits the edits
 * through the app bar's "Submit" action. Opened by MainActivity.switchToMentoringAgreement.
 */
class MentoringAgreementFragment : Fragment() {
    companion object {
        const val AGREEMENT_ID = "agreement_id"
        /**
         * The number picker's upper bound, so a duration runs from 1 to 52 units.
         */
        private const val MAX_DURATION = 52
    }

    /**
     * Read from the arguments in onActivityCreated; getInt gives 0 if the key is missing.
     */
    private var agreementId = 0
    /**
     * The agreement last shown; submit and confirmDuration do nothing while it is null.
     */
    private var agreement: MentoringAgreement? = null
    /**
     * Set by submit and cleared by the next agreement or error emission, so only the first
     * response after a submit shows the success toast.
     */
    private var submitted = false
    /**
     * Filled from resources before the observers are registered, so showAgreement can look up a
     * type's index.
     */
    private lateinit var durationTypes: Array<String>
    private lateinit var viewModel: MentoringAgreementViewModel
    private lateinit var binding: FragmentMentoringAgreementBinding

    /** The view model takes the agreement id, so it needs its own factory. */
    class MentoringAgreementViewModelFactory(private val agreementId: Int) : ViewModelProvider.Factory {
        @Suppress("unchecked_cast")
        override fun <T : ViewModel?> create(modelClass: Class<T>): T {
            // Any other view model class is rejected, so this factory only builds the agreement
            // view model.
            if (modelClass.isAssignableFrom(MentoringAgreementViewModel::class.java)) {
                return MentoringAgreementViewModel(agreementId) as T
            }
            throw IllegalArgumentException("Unknown ViewModel class")
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_mentoring_agreement, container, false)
        return binding.root
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        agreementId = requireArguments().getInt(AGREEMENT_ID)
        // Scoped to this fragment rather than the activity, and built with the id read just above.
        viewModel = ViewModelProvider(this, MentoringAgreementViewModelFactory(agreementId))
                .get(MentoringAgreementViewModel::class.java)
        binding.viewModel = viewModel
        // The layout's visibilities are LiveData; they only follow changes with an owner.
        binding.lifecycleOwner = viewLifecycleOwner

        durationTypes = resources.getStringArray(R.array.agreement_duration_types)
        binding.numberPicker.minValue = 1
        binding.numberPicker.maxValue = MAX_DURATION
        binding.durationPicker.minValue = 0
        // The type picker's values are indexes into the string array; three types give values 0 to
        // 2, each shown by its label.
        binding.durationPicker.maxValue = durationTypes.size - 1
        binding.durationPicker.displayedValues = durationTypes
        binding.notesHtmlEditor.setPlaceholder(getString(R.string.type_here))

        binding.durationLayout.setOnClickListener {
            // Tapping the duration row toggles the picker panel.
            binding.durationPickerLayout.visibility =
                    if (binding.durationPickerLayout.visibility == View.VISIBLE) View.GONE else View.VISIBLE
        }
        binding.durationPickerButton.setOnClickListener { confirmDuration() }

        // The Submit action is in the activity's layout; its visibility follows
        // actionButtonVisibility below.
        val actionTextView: TextView = requireActivity().findViewById(R.id.action_text_view)
        actionTextView.setOnClickListener { submit() }

        // The notes section shows and hides with the form.
        viewModel.agreementFormVisibility.observe(viewLifecycleOwner, Observer { visibility ->
            viewModel.noteEditorVisibility.value = visibility
        })
        // Editable: the rich editor and the Submit action; otherwise the notes as read-only html.
        viewModel.actionButtonVisibility.observe(viewLifecycleOwner, Observer { editable ->
            actionTextView.visibility = if (editable) View.VISIBLE else View.GONE
            binding.notesHtmlEditor.visibility = if (editable) View.VISIBLE else View.GONE
            binding.notesWebView.visibility = if (editable) View.GONE else View.VISIBLE
        })
        viewModel.mentoringAgreementData.observe(viewLifecycleOwner, Observer { result ->
            result?.let { showAgreement(it) }
        })
        // An error also resets submitted, so a failed submit cannot make a later load announce
        // success. A null message shows nothing.
        viewModel.errorMessage.observe(viewLifecycleOwner, Observer { message ->
            submitted = false
            message?.let { Toast.makeText(context, it, Toast.LENGTH_SHORT).show() }
        })
    }

    private fun showAgreement(result: MentoringAgreement) {
        agreement = result
        if (submitted) {
            submitted = false
            Toast.makeText(context, R.string.msg_success, Toast.LENGTH_SHORT).show()
        }
        // Gson may leave the fields null although the model declares them non-null.
        val notes: String? = result.notes
        val duration: String? = result.duration
        val durationType: String? = result.duration_type
        val confidentiality: String? = result.confidentiality
        binding.notesHtmlEditor.html = notes ?: ""
        binding.notesWebView.loadDataWithBaseURL(null, notes ?: "", "text/html", "UTF-8", null)
        binding.confidentialityEditText.setText(confidentiality ?: "")
        // Joins number and type, then trims; "4" and "weeks" give "4 weeks", and two nulls give an
        // empty text.
        binding.durationTextView.text = String.format("%s %s", duration ?: "", durationType ?: "").trim()
        // The pickers move only for a numeric duration and a type found in the array; otherwise
        // they keep their current values.
        duration?.toIntOrNull()?.let { binding.numberPicker.value = it }
        durationTypes.indexOf(durationType).takeIf { it >= 0 }?.let { binding.durationPicker.value = it }
    }

    private fun confirmDuration() {
        agreement?.let {
            // Stored as a string, the form the model holds.
            it.duration = binding.numberPicker.value.toString()
            it.duration_type = durationTypes[binding.durationPicker.value]
            binding.durationTextView.text = String.format("%s %s", it.duration, it.duration_type)
        }
        // The panel closes even when no agreement is loaded, and in that case nothing is recorded.
        binding.durationPickerLayout.visibility = View.GONE
    }

    private fun submit() {
        // Nothing is sent until an agreement has loaded.
        val current = agreement ?: return
        val notes: String? = binding.notesHtmlEditor.html
        // Null editor html is sent as empty notes.
        current.notes = notes ?: ""
        current.confidentiality = binding.confidentialityEditText.text.toString()
        submitted = true
        // The result comes back through the view model's LiveData and ends in showAgreement or the
        // error observer.
        viewModel.updateAgreementDetail(agreementId, current)
    }
}
