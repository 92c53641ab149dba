/*
 * Builds the app's AlertDialogs: confirmations, plain messages, errors, a printing notice that
 * cannot be cancelled, an amount keypad and a list of monthly revenue. Every method except the
 * printing one builds its dialog and shows it at once; that one returns its dialog to the caller.
 * The keypad keeps the typed text only in its TextView. Each keypad button's listener reads or
 * changes that text until OK or Cancel dismisses the dialog. The revenue list takes its context
 * from ApplicationContext instead of a parameter.
 */
package at.chaos.hungry_hungry_hippo.utility;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;

import java.util.List;

import at.chaos.hungry_hungry_hippo.R;
import at.chaos.hungry_hungry_hippo.databinding.ListItemRevenueBinding;
import at.chaos.hungry_hungry_hippo.models.RevenueOverview;

/**
 * The app's dialogs. The context must be able to show a dialog, i.e. an activity.
 */
public class DialogBuilder {
    /**
     * Receives the keypad text as a string, not parsed; for example, keys 1, 2, decimal and 5 give
     * "12.5".
     */
    public interface OnNumberInputListener {
        void onNumberInput(String value);
    }

    /**
     * A null negative listener just closes the dialog.
     */
    public static void showConfirmationDialog(Context context, String title, String message, String positiveButton,
                                              String negativeButton, DialogInterface.OnClickListener positiveListener,
                                              DialogInterface.OnClickListener negativeListener) {
        // Both buttons close the dialog after their listener runs, as AlertDialog buttons do.
        new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(positiveButton, positiveListener)
                .setNegativeButton(negativeButton, negativeListener)
                .show();
    }

    /**
     * With a null listener, the single button only closes the dialog.
     */
    public static void showMessageDialog(Context context, String title, String message, String button) {
        new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(button, null)
                .show();
    }

    /**
     * Only the title and message vary; the button text is always R.string.ok.
     */
    public static void showErrorDialog(Context context, String title, String message) {
        new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setIcon(android.R.drawable.ic_dialog_alert)
                .setPositiveButton(R.string.ok, null)
                .show();
    }

    /**
     * Built but not shown; the caller shows and dismisses it around the print.
     */
    public static Dialog showPrintingProgressDialog(Context context) {
        return new AlertDialog.Builder(context)
                .setTitle(R.string.print)
                .setMessage(R.string.printing_in_progress)
                .setCancelable(false)
                .create();
    }

    /**
     * The keypad of dialog_number_input. OK hands the typed amount on (with a dot as decimal
     * separator); with nothing typed, the total itself is handed on. Cancel runs the cancel
     * listener when one is given.
     */
    public static void showNumberInputDialog(Context context, OnNumberInputListener listener,
                                             DialogInterface.OnClickListener cancelListener, double total) {
        // Inflated without a parent because the dialog supplies the container.
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_number_input, null);
        TextView title = view.findViewById(R.id.tvTitle);
        TextView input = view.findViewById(R.id.tvInput);
        // The total is shown in the German money form; for example, total 12.5 gives "(12,50 €)".
        title.setText(context.getString(R.string.enter_the_amount) + " (" + Formatter.formatToTwoDigitDouble(total, "€") + ")");
        // Created before the listeners are set, so the OK and Cancel lambdas can capture it and
        // dismiss it.
        AlertDialog dialog = new AlertDialog.Builder(context).setView(view).create();

        // Each button's index in this array equals its digit, so button i appends
        // String.valueOf(i).
        int[] digits = {R.id.btn0, R.id.btn1, R.id.btn2, R.id.btn3, R.id.btn4, R.id.btn5, R.id.btn6, R.id.btn7, R.id.btn8, R.id.btn9};
        for (int i = 0; i < digits.length; i++) {
            String digit = String.valueOf(i);
            view.findViewById(digits[i]).setOnClickListener(v -> input.append(digit));
        }
        // Allows at most one dot, and a leading dot becomes "0."; for example, an empty input
        // followed by decimal and 5 gives "0.5".
        view.findViewById(R.id.btnDecimal).setOnClickListener(v -> {
            if (!input.getText().toString().contains(".")) input.append(input.length() == 0 ? "0." : ".");
        });
        // Removes the last character; on empty input it does nothing.
        view.findViewById(R.id.btnDelete).setOnClickListener(v -> {
            CharSequence text = input.getText();
            if (text.length() > 0) input.setText(text.subSequence(0, text.length() - 1));
        });
        view.findViewById(R.id.btnOk).setOnClickListener(v -> {
            String text = input.getText().toString();
            dialog.dismiss();
            // Only "" and "0." are replaced by the total, for example "12.5" when total is 12.5.
            // Text such as "0", "5." or "0.5" is handed on as typed, after the dialog has been
            // dismissed.
            listener.onNumberInput(text.isEmpty() || text.equals("0.") ? String.valueOf(total) : text);
        });
        view.findViewById(R.id.btnCancel).setOnClickListener(v -> {
            dialog.dismiss();
            // Called with this dialog and BUTTON_NEGATIVE, as a regular negative button would be.
            if (cancelListener != null) cancelListener.onClick(dialog, DialogInterface.BUTTON_NEGATIVE);
        });
        dialog.show();
    }

    /**
     * One row per month (list_item_revenue) in dialog_list, shown over the activity in front.
     */
    public static void showRevenueOverviewDialog(List<RevenueOverview> revenueOverviews) {
        Context context = ApplicationContext.getContext();
        ListView listView = (ListView) LayoutInflater.from(context).inflate(R.layout.dialog_list, null);
        // Resource 0 is passed because getView inflates the row itself and never uses the
        // adapter's resource.
        listView.setAdapter(new ArrayAdapter<RevenueOverview>(context, 0, revenueOverviews) {
            @NonNull
            @Override
            public View getView(int position, View convertView, @NonNull ViewGroup parent) {
                // A recycled row is rebound instead of inflated again; a new row is inflated
                // against the parent but not attached to it.
                ListItemRevenueBinding binding = convertView == null
                        ? ListItemRevenueBinding.inflate(LayoutInflater.from(context), parent, false)
                        : ListItemRevenueBinding.bind(convertView);
                RevenueOverview revenueOverview = getItem(position);
                binding.itemMonth.setText(revenueOverview.getMonth());
                binding.itemTotal.setText(Formatter.formatToTwoDigitDouble(revenueOverview.getRevenue(), "€"));
                return binding.getRoot();
            }
        });
        new AlertDialog.Builder(context)
                .setTitle(R.string.umsatz_der_letzten_12_monate)
                .setView(listView)
                .setPositiveButton(R.string.ok, null)
                .show();
    }
}
