/*
 * Builds one row per order line showing the internal code, product name, discount, quantity, unit
 * price and line total, each read at the row's index from parallel lists, while itemLinha sets the
 * row count. Long names and descriptions are cut by length filters, and the discount is hidden on
 * one named screen. The quantity is shown with three decimals.
 */
package quavatro.nanocomanda.item;

import android.app.Activity;
import android.content.Context;
import android.text.InputFilter;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;
import android.widget.Toast;

import quavatro.nanocomanda.Funcoes;
import quavatro.nanocomanda.R;
import quavatro.nanocomanda.modFuncoes;

import java.text.DecimalFormat;
import java.util.ArrayList;

public class itemPedido extends ArrayAdapter<String> {
    private final Activity context;
    private final ArrayList<String> itemCodProdInterno;
    private final ArrayList<String> itemProduto;
    private final ArrayList<String> itemDesc;
    private final ArrayList<String> itemQtd;
    private final ArrayList<String> itemValor;
    private final ArrayList<String> itemTotal;
    private final ArrayList<String> itemLucro;
    private final ArrayList<String> itemCusto;
    private final ArrayList<String> itemLinha;

    public itemPedido(Activity context, ArrayList<String> itemCodProdInterno, ArrayList<String> itemProduto, ArrayList<String> itemDesc, ArrayList<String> itemQtd, ArrayList<String> itemValor, ArrayList<String> itemTotal, ArrayList<String> itemLucro, ArrayList<String> itemCusto, ArrayList<String> itemLinha) {
        super(context, R.layout.item_pedido, itemLinha);
        this.context = context;
        this.itemCodProdInterno = itemCodProdInterno;
        this.itemProduto = itemProduto;
        this.itemDesc = itemDesc;
        this.itemQtd = itemQtd;
        this.itemValor = itemValor;
        this.itemTotal = itemTotal;
        this.itemLucro = itemLucro;
        this.itemCusto = itemCusto;
        this.itemLinha = itemLinha;
    }

    //Método que configura os elementos na tela, textos.
    public View getView(int position, View view, ViewGroup parent) {
        LayoutInflater inflater = context.getLayoutInflater();
        View rowView = inflater.inflate(R.layout.item_pedido, null, true);

        //Configuração do Layout
        TextView lblCodInterno = (TextView) rowView.findViewById(R.id.itemPedido_lblCodProd);
        TextView lblProduto = (TextView) rowView.findViewById(R.id.itemPedido_lblProd);
        TextView lblDesc = (TextView) rowView.findViewById(R.id.itemPedido_lblDesc);
        TextView lblQtd = (TextView) rowView.findViewById(R.id.itemPedido_lblQtd);
        TextView lblValor = (TextView) rowView.findViewById(R.id.itemPedido_lblUni);
        TextView lblTotal = (TextView) rowView.findViewById(R.id.itemPedido_lblTotal);

        // Adds a prefix to the internal product code; itemCodProdInterno must be at least as long
        // as itemLinha.
        lblCodInterno.setText("Cód. " + itemCodProdInterno.get(position));

        //Filtro Número de Caracteres no Produto
        Integer intLength = Integer.valueOf(itemProduto.get(position).length());
        // A name over 31 characters gets a LengthFilter, which also limits setText, so only the
        // first 31 characters show.
        if (intLength > 31) {
            lblProduto.setFilters(new InputFilter[]{new InputFilter.LengthFilter(31)});
            lblProduto.setText(itemProduto.get(position));
        } else {
            lblProduto.setText(itemProduto.get(position));
        }

        //Filtro Número de Caracteres na Descrição
        try {
            // The discount is formatted by FormatValor and cut at 100 characters. Any exception
            // while reading or formatting it, including a missing index, leaves the label empty
            // and logs the position instead of breaking the row.
            Integer intLengthDesc = Integer.valueOf(itemDesc.get(position).length());
            if (intLengthDesc > 100) {
                lblDesc.setFilters(new InputFilter[]{new InputFilter.LengthFilter(100)});
                lblDesc.setText("Desc " + Funcoes.FormatValor(String.valueOf(itemDesc.get(position))));
            } else {
                lblDesc.setText("Desc " + Funcoes.FormatValor(String.valueOf(itemDesc.get(position))));
            }
        } catch (Exception e) {
            lblDesc.setText("");
            Log.e("itemPedido", "Falha ao exibir desconto na posição " + position, e);
        }

        // Compares against the screen name held in modFuncoes.strTelaAtual. INVISIBLE hides the
        // discount but keeps its space, so the row layout stays the same as on other screens.
        if (modFuncoes.strTelaAtual.equals("fgmConElevador")) {
            lblDesc.setVisibility(View.INVISIBLE);
        } else {
            lblDesc.setVisibility(View.VISIBLE);
        }

        // The quantity string is parsed to a double and printed with exactly three decimals; under
        // a dot-decimal locale, "2.5" gives "2.500" and then "2,500" after the replace. A
        // non-numeric quantity throws here, outside any try.
        DecimalFormat df = new DecimalFormat("0.000");
        Double total = Double.parseDouble(String.valueOf(itemQtd.get(position)));
        String vt = df.format(total).replace(".", ",");
        lblQtd.setText("Qtd. " + vt);

        // The unit price and total are formatted as given by FormatValor; neither is computed here
        // from the quantity.
        lblValor.setText("Vlr Uni " + Funcoes.FormatValor(String.valueOf(itemValor.get(position))));
        lblTotal.setText("Total " + Funcoes.FormatValor(String.valueOf(itemTotal.get(position))));

        return rowView;
    }

    public void Mensagem(Context Context, String Mensagem) {
        Toast.makeText(Context, Mensagem, Toast.LENGTH_SHORT).show();
    }
}
