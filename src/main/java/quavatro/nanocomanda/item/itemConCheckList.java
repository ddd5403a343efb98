/*
 * Fills a checklist query list: each row shows order code, client, car and date taken by position
 * from parallel lists, over a shade picked from the row's parity. Rows are counted from the
 * order-code list. The client, car and date lists must be at least as long, or get throws
 * IndexOutOfBoundsException. Each getView call inflates a fresh row and writes the shared static
 * flag; Mensagem only shows a short toast.
 */
package quavatro.nanocomanda.item;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.text.InputFilter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import quavatro.nanocomanda.R;

import java.util.ArrayList;

public class itemConCheckList extends ArrayAdapter<String> {

    /**
     * Static, so every instance writes the same flag; after a getView call it is true when that
     * row's position was even and false when odd.
     */
    private static Boolean bolPassou = false;
    private final Activity context;
    private final ArrayList<String> itemCodigo;
    private final ArrayList<String> itemCodOrdens;
    private final ArrayList<String> itemCliente;
    private final ArrayList<String> itemCarro;
    private final ArrayList<String> itemData;

    public itemConCheckList(
            Activity context,
            ArrayList<String> itemCodigo,
            ArrayList<String> itemCodOrdens,
            ArrayList<String> itemCliente,
            ArrayList<String> itemCarro,
            ArrayList<String> itemData) {

        // The order-code list is the one the adapter counts, so its size sets the number of rows.
        super(context, R.layout.item_conchecklist, itemCodOrdens);
        this.context = context;

        this.itemCodigo = itemCodigo;
        this.itemCodOrdens = itemCodOrdens;
        this.itemCliente = itemCliente;
        this.itemCarro = itemCarro;
        this.itemData = itemData;
    }


    @Override
    public View getView(int position, View view, ViewGroup parent) {


        View rowView = context.getLayoutInflater().inflate(R.layout.item_conchecklist, null, true);

        TextView lblCli = (TextView) rowView.findViewById(R.id.itemConCheckList_lblCli);

        TextView lblCodOrdens = (TextView) rowView.findViewById(R.id.itemConCheckList_lblCodPed);

        TextView lblData = (TextView) rowView.findViewById(R.id.itemConCheckList_lblData);

        TextView lblCarro = (TextView) rowView.findViewById(R.id.itemConCheckList_lblCarro);

        RelativeLayout relFundo = (RelativeLayout) rowView.findViewById(R.id.itemConCheckList_relFundo);

        // Preencha os dados:
        lblCodOrdens.setText(itemCodOrdens.get(position));

        Integer intLenCli = itemCliente.get(position).length();

        // Client names longer than 31 characters get a LengthFilter that setText honours, so a
        // 45-character name shows only its first 31.
        if (intLenCli > 31) {
            lblCli.setFilters(new InputFilter[]{new InputFilter.LengthFilter(31)});
            lblCli.setText(itemCliente.get(position));
        } else {
            lblCli.setText(itemCliente.get(position));
        }

        lblData.setText(itemData.get(position));
        lblCarro.setText(itemCarro.get(position));

        // Shades alternate with position, so a row keeps its shade when redrawn or scrolled back.
        if (position % 2 == 0) {
            // Example: positions 0 and 2 get #FFFFFF, positions 1 and 3 get #FFFFF0.
            relFundo.setBackgroundColor(Color.parseColor("#FFFFFF"));
            bolPassou = true;
        } else {
            relFundo.setBackgroundColor(Color.parseColor("#FFFFF0"));
            bolPassou = false;
        }

        return rowView;
    }

    /**
     * Função para Exibir Mensagens ao Usuário
     *
     * @param Context:  Context onde deve-se apresentar a mensagem
     * @param Mensagem: Mensagem a ser apresentada
     */
    public void Mensagem(Context Context, String Mensagem) {
        Toast.makeText(Context, Mensagem, Toast.LENGTH_SHORT).show();
    }

}
