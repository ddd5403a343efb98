/*
 * Lists products as rows with a name, a formatted price and a checkbox, and records each row's
 * tick as "true" or "false" in itemCheck at the row's index. Rows come from itemLinha, and the
 * other lists are read at the same position. After each tick it recounts the marked rows, up to
 * the limit in modFuncoes.strListaProdOpc, and hands the count to fgmOpcionais.MudarBotao.
 */
package quavatro.nanocomanda.item;

import android.app.Activity;
import android.content.Context;
import android.text.InputFilter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.TextView;
import android.widget.Toast;

import quavatro.nanocomanda.Funcoes;
import quavatro.nanocomanda.R;
import quavatro.nanocomanda.comandapdv.fgmOpcionais;
import quavatro.nanocomanda.modFuncoes;

import java.util.ArrayList;

public class itemOpc_Produto extends ArrayAdapter<String> {
    private final Activity context;
    private final ArrayList<String> itemProduto;
    private final ArrayList<String> itemCodProd;
    private final ArrayList<String> itemCodProdInterno;
    private final ArrayList<String> itemValor;
    /**
     * This field is static, so every instance shares it: the latest constructor call replaces the
     * list that all existing rows' listeners write into and count over.
     */
    private static ArrayList<String> itemCheck;
    private final ArrayList<String> itemLinha;

    public itemOpc_Produto(Activity context, ArrayList<String> itemCodProd, ArrayList<String> itemCodProdInterno, ArrayList<String> itemProduto, ArrayList<String> itemValor, ArrayList<String> itemCheck, ArrayList<String> itemLinha) {
        super(context, R.layout.item_opc_produto, itemLinha);
        this.context = context;
        this.itemCodProd = itemCodProd;
        this.itemCodProdInterno = itemCodProdInterno;
        this.itemProduto = itemProduto;
        this.itemValor = itemValor;
        this.itemLinha = itemLinha;
        this.itemCheck = itemCheck;
    }

    public View getView(final int position, View view, ViewGroup parent) {
        LayoutInflater inflater = context.getLayoutInflater();
        View rowView = inflater.inflate(R.layout.item_opc_produto, null, true);

        final TextView lblProduto = (TextView) rowView.findViewById(R.id.itemOpc_Produto_lblProduto);
        final TextView lblValor = (TextView) rowView.findViewById(R.id.itemOpc_Produto_lblValor);

        Integer intLength = itemProduto.get(position).length();

        // Names over 29 characters are cut by a LengthFilter, which TextView also applies to
        // setText.
        if (intLength > 29) {
            lblProduto.setFilters(new InputFilter[]{new InputFilter.LengthFilter(29)});
            lblProduto.setText(itemProduto.get(position));
        } else {
            lblProduto.setText(itemProduto.get(position));
        }

        lblValor.setText("Vlr " + Funcoes.FormatValor(String.valueOf(itemValor.get(position))));

        final Integer intPosition = position;
        final CheckBox chkExcluir = (CheckBox) rowView.findViewById(R.id.itemOpc_Produto_chkExcluir);

        chkExcluir.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                try {
                    if (chkExcluir.isChecked()) {
                        // Writing by index needs itemCheck to be at least as long as the row list.
                        itemCheck.set(intPosition, "true");
                    } else {
                        itemCheck.set(intPosition, "false");
                    }

                    // strListaProdOpc gives how many entries to scan; non-numeric text, or a count
                    // past itemCheck's end, throws into the catch, which shows the error as a
                    // toast.
                    Integer linha = Integer.valueOf(modFuncoes.strListaProdOpc);
                    Boolean bolPassou = false;
                    Integer Count = 0;
                    // Count becomes 1 at the first marked entry and grows by one for each later
                    // one, so marks true, true, false give 2 and no marks give 0.
                    for (int i = 0; i < linha; i++) {
                        String chkProd = String.valueOf(itemCheck.get(i));
                        if (!bolPassou) {
                            if (chkProd != "false") {
                                Count = 1;
                                bolPassou = true;
                            }
                        } else {
                            if (chkProd != "false") {
                                Count = Count + 1;
                            }
                        }
                    }
                    // MudarBotao is called statically on fgmOpcionais and gets the new tally after
                    // every click, whether the box was ticked or unticked.
                    fgmOpcionais.MudarBotao(Count);
                } catch (Exception e) {
                    Mensagem(context, e.toString());
                }
            }
        });

        return rowView;
    }

    public void Mensagem(Context Context, String Mensagem) {
        Toast.makeText(Context, Mensagem, Toast.LENGTH_SHORT).show();
    }
}
