/*
 * Draws one row per elevator entry, combining elevator label, store, status, address and three
 * money fields read by position from parallel lists. The elevator list sets the row count, so
 * every other list must have at least that many entries. Amounts go through Funcoes.FormatValor
 * before display, and the background alternates by row parity. Mensagem shows a short toast.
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

import quavatro.nanocomanda.Funcoes;
import quavatro.nanocomanda.R;

import java.util.ArrayList;

public class itemConElevador extends ArrayAdapter<String> {

    /**
     * Static flag shared by every instance of this class. It records the shade of the last row
     * drawn; the shade itself follows the row position.
     */
    private static Boolean bolPassou = false;

    private final Activity context;
    private final ArrayList<String> itemElevador;
    private final ArrayList<String> itemLoja;
    private final ArrayList<String> itemStatus;
    private final ArrayList<String> itemEndereco;
    private final ArrayList<String> itemDesconto;
    private final ArrayList<String> itemTotalSemDesc;
    private final ArrayList<String> itemTotal;

    public itemConElevador(
            Activity context,
            ArrayList<String> itemElevador,
            ArrayList<String> itemLoja,
            ArrayList<String> itemStatus,
            ArrayList<String> itemEndereco,
            ArrayList<String> itemDesconto,
            ArrayList<String> itemTotalSemDesc,
            ArrayList<String> itemTotal) {

        // The elevator list is what the adapter counts, so its size is the number of rows.
        super(context, R.layout.item_conelevador, itemElevador);
        this.context = context;

        this.itemElevador = itemElevador;
        this.itemLoja = itemLoja;
        this.itemStatus = itemStatus;
        this.itemEndereco = itemEndereco;
        this.itemDesconto = itemDesconto;
        this.itemTotalSemDesc = itemTotalSemDesc;
        this.itemTotal = itemTotal;
    }


    @Override
    public View getView(int position, View view, ViewGroup parent) {

        // A new row is inflated on every call and the recycled view argument is ignored, so every
        // field and the shade must be set here each time.
        View rowView = context.getLayoutInflater().inflate(R.layout.item_conelevador, null, true);

        TextView lblElevador = (TextView) rowView.findViewById(R.id.itemConElevador_lblElevador);

        TextView lblLoja = (TextView) rowView.findViewById(R.id.itemConElevador_lblLoja);

        TextView lblStatus = (TextView) rowView.findViewById(R.id.itemConElevador_lblStatus);

        TextView lblEndereco = (TextView) rowView.findViewById(R.id.itemConElevador_lblEndereco);

        TextView lblDesconto = (TextView) rowView.findViewById(R.id.itemConElevador_lblDesconto);

        TextView lblTotalSemDesc = (TextView) rowView.findViewById(R.id.itemConElevador_lblTotSemDesc);

        TextView lblTotal = (TextView) rowView.findViewById(R.id.itemConElevador_lblTotal);

        RelativeLayout relFundo = (RelativeLayout) rowView.findViewById(R.id.itemConElevador_relFundo);

        // split takes a regex, and "£" has no special meaning in one, so it splits on the literal
        // sign; only the first piece is shown, so "4£X" yields "ELEVADOR: 4". With no "£" the
        // whole text is used.
        String[] vetElevador = itemElevador.get(position).split("£");

        lblElevador.setText("ELEVADOR: " + vetElevador[0].toString());
        lblLoja.setText(itemLoja.get(position));
        lblStatus.setText(itemStatus.get(position));

        Integer intLength = itemEndereco.get(position).length();

        // The length check uses 31 but the filter allows 34, so addresses of 32 to 34 characters
        // still show whole and a 40-character one is cut to its first 34.
        if (intLength > 31) {
            lblEndereco.setFilters(new InputFilter[]{new InputFilter.LengthFilter(34)});
            lblEndereco.setText(itemEndereco.get(position));
        } else {
            lblEndereco.setText(itemEndereco.get(position));
        }

        // String.valueOf turns a null entry into the text "null" before FormatValor sees it; the
        // same holds for the discount and total below.
        lblTotalSemDesc.setText(Funcoes.FormatValor(String.valueOf(itemTotalSemDesc.get(position))));

        lblDesconto.setText(Funcoes.FormatValor(String.valueOf(itemDesconto.get(position))));

        lblTotal.setText(Funcoes.FormatValor(String.valueOf(itemTotal.get(position))));

        // The shade follows the row position, so a row keeps its shade when it is redrawn.
        if (position % 2 == 0) {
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
