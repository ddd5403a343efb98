/*
 * Shows one order per row: code, client, date, observation, total and status, all read by position
 * from parallel lists. Plate and model are shown only when modFuncoes.TipoNano is "5". The line
 * list is what the adapter counts, yet only the other lists are drawn, so each must hold at least
 * as many entries as it. Totals pass through Funcoes.FormatValor with a currency prefix, and rows
 * alternate background by parity. Mensagem shows a short toast.
 */
package quavatro.nanocomanda.item;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.text.InputFilter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import quavatro.nanocomanda.Funcoes;
import quavatro.nanocomanda.R;
import quavatro.nanocomanda.modFuncoes;

import java.util.ArrayList;

public class itemConPedido extends ArrayAdapter<String> {

    /**
     * Static flag shared by every instance of this class. It is toggled each time a row is drawn.
     */
    private static Boolean bolPassou = false;
    private final Activity context;
    private final ArrayList<String> itemCodPed;
    private final ArrayList<String> itemCliente;
    private final ArrayList<String> itemStatus;
    private final ArrayList<String> itemData;
    private final ArrayList<String> itemObservacao;
    private final ArrayList<String> itemPlaca;
    private final ArrayList<String> itemModelo;
    private final ArrayList<String> itemTotal;
    private final ArrayList<String> itemLinha;

    public itemConPedido(
            Activity context,
            ArrayList<String> itemCodPed,
            ArrayList<String> itemCliente,
            ArrayList<String> itemStatus,
            ArrayList<String> itemData,
            ArrayList<String> itemObservacao,
            ArrayList<String> itemPlaca,
            ArrayList<String> itemModelo,
            ArrayList<String> itemTotal,
            ArrayList<String> itemLinha) {

        // Counting itemLinha makes its size the row count, even though its values are never
        // written to the row.
        super(context, R.layout.item_conpedido, itemLinha);
        this.context = context;
        this.itemCodPed = itemCodPed;
        this.itemCliente = itemCliente;
        this.itemStatus = itemStatus;
        this.itemData = itemData;
        this.itemObservacao = itemObservacao;
        this.itemPlaca = itemPlaca;
        this.itemModelo = itemModelo;
        this.itemTotal = itemTotal;
        this.itemLinha = itemLinha;
    }


    @Override
    public View getView(int position, View view, ViewGroup parent) {

        LayoutInflater inflater = context.getLayoutInflater();
        View rowView = inflater.inflate(R.layout.item_conpedido, null, true);

        TextView lblCli = (TextView) rowView.findViewById(R.id.itemConPedido_lblCli);
        TextView lblCodPed = (TextView) rowView.findViewById(R.id.itemConPedido_lblCodPed);
        TextView lblData = (TextView) rowView.findViewById(R.id.itemConPedido_lblData);
        TextView lblObs = (TextView) rowView.findViewById(R.id.itemConPedido_lblObs);
        TextView lblPlaca = (TextView) rowView.findViewById(R.id.itemConPedido_lblPlaca);
        TextView lblModelo = (TextView) rowView.findViewById(R.id.itemConPedido_lblModelo);
        TextView lblTotal = (TextView) rowView.findViewById(R.id.itemConPedido_lblTotal);
        TextView lblStatus = (TextView) rowView.findViewById(R.id.itemConPedido_lblStatus);
        RelativeLayout relFundo = (RelativeLayout) rowView.findViewById(R.id.itemConPedido_relFundo);

        // INVISIBLE keeps the space of the plate and model views, so the other fields sit in the
        // same place whatever TipoNano holds. Only the exact text "5" shows them, and their text
        // is still set below either way.
        if (modFuncoes.TipoNano.equals("5")) {
            lblPlaca.setVisibility(TextView.VISIBLE);
            lblModelo.setVisibility(TextView.VISIBLE);
        } else {
            lblPlaca.setVisibility(TextView.INVISIBLE);
            lblModelo.setVisibility(TextView.INVISIBLE);
        }

        // Preencha os dados:
        lblCodPed.setText(itemCodPed.get(position));

        Integer intLenCli = itemCliente.get(position).length();

        // Client names over 31 characters get a LengthFilter that setText honours, so a
        // 50-character name shows its first 31.
        if (intLenCli > 31) {
            lblCli.setFilters(new InputFilter[]{new InputFilter.LengthFilter(31)});
            lblCli.setText(itemCliente.get(position));
        } else {
            lblCli.setText(itemCliente.get(position));
        }

        lblData.setText(itemData.get(position));
        // Whatever text FormatValor returns for the total is shown after the fixed prefix "Total
        // R$ "; a null entry reaches it as the text "null" through String.valueOf.
        lblTotal.setText("Total R$ " + Funcoes.FormatValor(String.valueOf(itemTotal.get(position))));
        lblStatus.setText(itemStatus.get(position));
        lblPlaca.setText(itemPlaca.get(position));
        lblModelo.setText(itemModelo.get(position));

        Integer intLength = itemObservacao.get(position).length();

        // Observations are cut the same way at 31 characters; shorter ones are shown whole.
        if (intLength > 31) {
            lblObs.setFilters(new InputFilter[]{new InputFilter.LengthFilter(31)});
            lblObs.setText(itemObservacao.get(position));
        } else {
            lblObs.setText(itemObservacao.get(position));
        }

        // The shade follows the row position, so even and odd rows alternate.
        if (position % 2 == 0) {
            // After this block the static flag is true for an even position and false for an odd
            // one, so position 5 leaves it false.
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
