/*
 * Renders one sales-performance row per store from eight parallel string lists, with vetDescLoja
 * backing the adapter and so setting the row count. Each row shows the store name, the total sold
 * with an "R$" prefix and formatted by Funcoes.FormatTotal, the number of sales, the quantity
 * sold, and two averages. Numeric strings reach their labels with dots turned into commas, except
 * the total, which has commas turned into dots before formatting.
 */
package quavatro.nanocomanda.item;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;
import android.widget.Toast;

import quavatro.nanocomanda.Funcoes;
import quavatro.nanocomanda.R;

import java.util.ArrayList;

public class itemDesempenho extends ArrayAdapter<String> {
    private final Activity context;
    private final ArrayList<String> vetDescLoja;
    private final ArrayList<String> vetValor;
    private final ArrayList<String> vetQtd;
    private final ArrayList<String> vetCalculo;
    private final ArrayList<String> vetCodConfig;
    private final ArrayList<String> vetQtdProduto;
    private final ArrayList<String> vetPA;
    private final ArrayList<String> vetPMPV;

    public itemDesempenho(Activity context, ArrayList<String> vetDescLoja, ArrayList<String> vetValor,
                          ArrayList<String> vetQtd, ArrayList<String> vetCalculo, ArrayList<String> vetCodConfig,
                          ArrayList<String> vetQtdProduto, ArrayList<String> vetPA, ArrayList<String> vetPMPV) {
        // Every list is read at the same position, so each must be at least as long as
        // vetDescLoja.
        super(context, R.layout.item_desempenho, vetDescLoja);
        this.context = context;
        this.vetDescLoja = vetDescLoja;
        this.vetValor = vetValor;
        this.vetQtd = vetQtd;
        this.vetCalculo = vetCalculo;
        this.vetCodConfig = vetCodConfig;
        this.vetQtdProduto = vetQtdProduto;
        this.vetPA = vetPA;
        this.vetPMPV = vetPMPV;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        LayoutInflater inflater = context.getLayoutInflater();
        final View rowView = inflater.inflate(R.layout.item_desempenho, null, true);

        //Ligando views com os xml
        TextView lblDescLoja = (TextView) rowView.findViewById(R.id.itemDesempenho_lblLoja);
        TextView lblValorTotal = (TextView) rowView.findViewById(R.id.itemDesempenho_lblValorTotal);
        TextView lblNVendas = (TextView) rowView.findViewById(R.id.itemDesempenho_lblNVendas);
        TextView lblQtdVendida = (TextView) rowView.findViewById(R.id.itemDesempenho_lblQtdVendida);
        TextView lblPMV = (TextView) rowView.findViewById(R.id.itemDesempenho_lblPMV);
        TextView lblPMPV = (TextView) rowView.findViewById(R.id.itemDesempenho_lblPMPV);

        lblDescLoja.setText(vetDescLoja.get(position));
        // Commas become dots before FormatTotal, e.g. "1234,5" is passed as "1234.5"; the final
        // text depends on what FormatTotal returns.
        lblValorTotal.setText("Total Vendido R$ " + Funcoes.FormatTotal(vetValor.get(position).replace(".",".").replace(",",".")));
        // Dots become commas for display, e.g. "12.50" shows as "12,50".
        lblNVendas.setText(vetQtd.get(position).replace(".",",").replace(",",","));
        lblQtdVendida.setText(vetQtdProduto.get(position).replace(".",",").replace(",",","));
        // vetCalculo fills the PMV label and vetPMPV the PMPV label, both with the same
        // dot-to-comma conversion.
        lblPMV.setText(vetCalculo.get(position).replace(".",",").replace(",",","));
        lblPMPV.setText(vetPMPV.get(position).replace(".",",").replace(",",","));

        return rowView;
    }

    /**
     * Shows the given text as a short Toast on the given context.
     */
    public void Mensagem(Context Context, String Mensagem){
        Toast.makeText(Context,Mensagem,Toast.LENGTH_SHORT).show();
    }
}
