/*
 * Each print job is assembled as ESC/POS bytes in one shared buffer and then sent over a new
 * socket. The public print methods are synchronized on the singleton, so only one job fills the
 * buffer at a time. Each job resets the buffer, appends commands through write and text through
 * line, and ends with send, which adds feed and cut and sends the bytes. Text is encoded as
 * ISO-8859-15 to match the code page chosen right after INIT. The printer address is read from
 * preferences on each send, so a change applies to the next print.
 */
package at.chaos.hungry_hungry_hippo.utility;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;

import at.chaos.hungry_hungry_hippo.R;
import at.chaos.hungry_hungry_hippo.models.pos.Invoice;
import at.chaos.hungry_hungry_hippo.models.pos.InvoicePosition;

/**
 * Prints receipts, customer notices and vouchers as ESC/POS text on the network printer at
 * pref_printer_ip : pref_printer_port. Each print is one TCP connection; failures throw.
 */
public class PrintService {
    /**
     * ESC @ resets the printer's modes, so CODE_PAGE is always written right after it.
     */
    private static final byte[] INIT = {0x1B, 0x40};
    /** ESC t 40: code page ISO 8859-15, which holds the euro sign and the umlauts. */
    private static final byte[] CODE_PAGE = {0x1B, 0x74, 40};
    /**
     * ESC a n sets alignment: 0 is left, 1 is centre.
     */
    private static final byte[] LEFT = {0x1B, 0x61, 0};
    private static final byte[] CENTER = {0x1B, 0x61, 1};
    /**
     * ESC E n turns bold on (1) or off (0).
     */
    private static final byte[] BOLD_ON = {0x1B, 0x45, 1};
    private static final byte[] BOLD_OFF = {0x1B, 0x45, 0};
    /**
     * GS ! n: 0x11 sets the width and height bits, giving double size; 0 returns to normal.
     */
    private static final byte[] DOUBLE_SIZE = {0x1D, 0x21, 0x11};
    private static final byte[] NORMAL_SIZE = {0x1D, 0x21, 0};
    /** GS V 66 n: feed and cut. */
    private static final byte[] CUT = {0x1D, 0x56, 66, 3};
    /**
     * Must stay consistent with CODE_PAGE, or the euro sign and umlauts print as other glyphs.
     */
    private static final Charset CHARSET = Charset.forName("ISO-8859-15");
    /**
     * Milliseconds, and only the connect is limited.
     */
    private static final int CONNECT_TIMEOUT = 3000;
    private static PrintService instance;

    private final Context context;
    private final ByteArrayOutputStream buffer = new ByteArrayOutputStream();

    private PrintService(Context context) {
        // The application context is kept, so the singleton holds no activity.
        this.context = context.getApplicationContext();
    }

    /**
     * The first caller's context decides; contexts passed later are ignored.
     */
    public static synchronized PrintService getInstance(Context context) {
        if (instance == null) {
            instance = new PrintService(context);
        }
        return instance;
    }

    /**
     * The receipt: header, date and number, the positions by group, discount, tax, sum, UID and
     * the company URL as QR code.
     */
    public synchronized void print(Invoice invoice) throws IOException {
        // Read once per receipt; flat-rate mode leaves out both the tax line and the UID.
        boolean flatRate = ApplicationContext.Application.isFlatRateModeEnabled();
        // Clears whatever the previous job left in the shared buffer.
        buffer.reset();
        header(invoice);
        line(invoice.getFullLineDashes());
        line(invoice.getPosFormattedDatePlusInvoiceNumber());
        line(invoice.getFullLineDashes());
        group(context.getString(R.string.food), invoice.getFood());
        group(context.getString(R.string.beverage), invoice.getDrinks());
        group(context.getString(R.string.special), invoice.getSpecial());
        line(invoice.getFullLineDashes());
        if (invoice.getFormattedDiscountValue() != null) {
            // The label is padded on the right to 40 characters and the amount is right-aligned in
            // 7, giving 47-character lines; for example, "12,50" becomes two spaces plus "12,50".
            line(String.format("%-40s%7s", context.getString(R.string.total), invoice.getTotalExcludingDiscount()));
            line(String.format("%-40s%7s", context.getString(R.string.discount), invoice.getFormattedDiscountValue()));
        }
        if (!flatRate) {
            line(invoice.getPosFormattedTax());
        }
        line(invoice.getFullLineStars());
        // Only the sum is bold and double size; both modes are undone right after.
        write(BOLD_ON, DOUBLE_SIZE);
        line(invoice.getPosFormattedSumTotal());
        write(NORMAL_SIZE, BOLD_OFF);
        line(invoice.getFullLineStars());
        if (!flatRate) {
            line("UID: " + invoice.getInvoiceUid());
        }
        // Centring stays on for the QR code and the URL line below it.
        write(CENTER);
        qrCode(invoice.getQrCodeUrl());
        line(invoice.getQrCodeUrl());
        send();
    }

    /**
     * The slip the customer keeps to collect the order: the order number, large.
     */
    public synchronized void printCustomerNotice(Invoice invoice) throws IOException {
        buffer.reset();
        write(INIT, CODE_PAGE, CENTER, BOLD_ON);
        line(invoice.getInvoiceTitle());
        write(BOLD_OFF);
        line(invoice.getPosFormattedDate());
        line(invoice.getFullLineStars());
        write(BOLD_ON, DOUBLE_SIZE);
        line(invoice.getInvoiceNumber());
        write(NORMAL_SIZE, BOLD_OFF);
        line(invoice.getFullLineStars());
        send();
    }

    /**
     * One voucher for each unit of each position; menus count by their parts.
     */
    public synchronized void printVouchers(Invoice invoice) throws IOException {
        // Vouchers follow the order food, drinks, special.
        List<InvoicePosition> positions = new ArrayList<>(invoice.getFood());
        positions.addAll(invoice.getDrinks());
        positions.addAll(invoice.getSpecial());
        buffer.reset();
        for (InvoicePosition position : positions) {
            // An amount of 3 gives three vouchers; an amount of 0 or less gives none.
            for (int unit = 0; unit < position.getAmount(); unit++) {
                // A cut goes between vouchers, not before the first; send adds the last one. With
                // no vouchers, only feed and cut are sent.
                if (buffer.size() > 0) write(CUT);
                // Each voucher starts with INIT, so it does not inherit modes from the one before.
                write(INIT, CODE_PAGE, CENTER, BOLD_ON);
                line(context.getString(R.string.voucher));
                write(DOUBLE_SIZE);
                line(position.getName());
                write(NORMAL_SIZE, BOLD_OFF);
                line(invoice.getInvoiceNumber() + "  " + invoice.getPosFormattedDate());
            }
        }
        send();
    }

    private void header(Invoice invoice) throws IOException {
        write(INIT, CODE_PAGE, CENTER, BOLD_ON, DOUBLE_SIZE);
        line(invoice.getInvoiceTitle());
        write(NORMAL_SIZE, BOLD_OFF);
        line(invoice.getInvoiceSubtitle());
        personalLine("pref_show_name", "pref_name");
        personalLine("pref_show_phone_number", "pref_phone_number");
        personalLine("pref_show_mail_address", "pref_mail_address");
        write(LEFT);
    }

    /**
     * Printed only when the switch is on and the value is not empty.
     */
    private void personalLine(String switchKey, String valueKey) throws IOException {
        String value = SharedPreferencesManager.get(context, valueKey, "");
        if (SharedPreferencesManager.get(context, switchKey, false) && !value.isEmpty()) {
            line(value);
        }
    }

    private void group(String name, List<InvoicePosition> positions) throws IOException {
        // An empty group prints nothing, not even its heading.
        if (positions.isEmpty()) return;
        write(BOLD_ON);
        line(name);
        write(BOLD_OFF);
        for (InvoicePosition position : positions) {
            // Each position's text is written as formatForEscPos returns it; no newline is added
            // here.
            buffer.write(position.formatForEscPos().getBytes(CHARSET));
        }
    }

    /** GS ( k: QR model 2, module size 6, error correction M, store the data, print it. */
    private void qrCode(String data) throws IOException {
        byte[] bytes = data.getBytes(CHARSET);
        // The stored length counts the three bytes 0x31 0x50 0x30 plus the data, split into low
        // and high bytes. For example, 300 data bytes give 303, which is 47 and 1.
        int length = bytes.length + 3;
        write(new byte[]{0x1D, 0x28, 0x6B, 4, 0, 0x31, 0x41, 0x32, 0},
                new byte[]{0x1D, 0x28, 0x6B, 3, 0, 0x31, 0x43, 6},
                new byte[]{0x1D, 0x28, 0x6B, 3, 0, 0x31, 0x45, 0x31},
                new byte[]{0x1D, 0x28, 0x6B, (byte) (length % 256), (byte) (length / 256), 0x31, 0x50, 0x30});
        buffer.write(bytes);
        write(new byte[]{0x1D, 0x28, 0x6B, 3, 0, 0x31, 0x51, 0x30});
    }

    private void line(String text) throws IOException {
        // A null text prints an empty line.
        buffer.write((text == null ? "" : text).getBytes(CHARSET));
        buffer.write('\n');
    }

    private void write(byte[]... commands) throws IOException {
        for (byte[] command : commands) buffer.write(command);
    }

    /** Cuts the paper and sends everything written since the last send. */
    private void send() throws IOException {
        // Two line feeds come before the cut.
        write(new byte[]{'\n', '\n'}, CUT);
        byte[] data = buffer.toByteArray();
        String ip = SharedPreferencesManager.get(context, "pref_printer_ip", context.getString(R.string.default_printer_ip));
        // String.valueOf accepts whatever type is stored. The value is trimmed before parsing, and
        // a non-number throws NumberFormatException, not IOException.
        String port = String.valueOf(SharedPreferencesManager.get(context, "pref_printer_port", context.getString(R.string.default_printer_port)));
        // The socket is closed after the flush, and also when connect or write throws; the
        // exception reaches the caller.
        try (Socket socket = new Socket()) {
            socket.connect(new InetSocketAddress(ip, Integer.parseInt(port.trim())), CONNECT_TIMEOUT);
            OutputStream out = socket.getOutputStream();
            out.write(data);
            out.flush();
        }
    }
}
