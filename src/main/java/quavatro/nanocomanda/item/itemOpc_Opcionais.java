/*
 * Lists optional items as rows with a name, a formatted price and a checkbox, and records each
 * row's tick as "true" or "false" in itemCheck at that row's index. The adapter's row count comes
 * from itemLinha, and the other lists are read at the same index. Each tick recounts the marked
 * rows, up to the limit in modFuncoes.strListaOpcionaisOpc, and passes that count to
 * fgmOpcionais.MudarBotao.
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

public class itemOpc_Opcionais extends ArrayAdapter<String> {
    private final Activity context;
    private final ArrayList<String> itemOpc;
    private final ArrayList<String> itemProduto;
    private final ArrayList<String> itemCodProd;
    private final ArrayList<String> itemValor;
    /**
     * Each instance's checkbox listeners write into the list passed to its own constructor.
     */
    private final ArrayList<String> itemCheck;
    private final ArrayList<String> itemLinha;

    public itemOpc_Opcionais(Activity context, ArrayList<String> itemOpc, ArrayList<String> itemCodProd, ArrayList<String> itemProduto, ArrayList<String> itemValor, ArrayList<String> itemCheck, ArrayList<String> itemLinha) {
        super(context, R.layout.item_opc_opcionais, itemLinha);
        this.context = context;
        this.itemOpc = itemOpc;
        this.itemCodProd = itemCodProd;
        this.itemProduto = itemProduto;
        this.itemValor = itemValor;
        this.itemLinha = itemLinha;
        this.itemCheck = itemCheck;
    }

    public View getView(final int position, View view, ViewGroup parent) {
        LayoutInflater inflater = context.getLayoutInflater();
        View rowView = inflater.inflate(R.layout.item_opc_opcionais, null, true);

        final TextView lblProduto = (TextView) rowView.findViewById(R.id.itemOpc_Opcionais_lblProduto);
        final TextView lblValor = (TextView) rowView.findViewById(R.id.itemOpc_Opcionais_lblValor);

        Integer intLength = itemProduto.get(position).length();

        // Names longer than 29 characters get a LengthFilter, which TextView also applies to
        // setText, so a 40-character name shows only its first 29.
        if (intLength > 29) {
            lblProduto.setFilters(new InputFilter[]{new InputFilter.LengthFilter(29)});
            lblProduto.setText(itemProduto.get(position));
        } else {
            lblProduto.setText(itemProduto.get(position));
        }

        lblValor.setText("Vlr " + Funcoes.FormatValor(String.valueOf(itemValor.get(position))));

        // The position is copied to a final local so the click listener can capture it and keep
        // the index of the row it was built for.
        final Integer intPosition = position;
        final CheckBox chkExcluir = (CheckBox) rowView.findViewById(R.id.itemOpc_Opcionais_chkExcluir);

        chkExcluir.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                try {
                    if (chkExcluir.isChecked()) {
                        // The new state is written back by index, so itemCheck must have at least
                        // as many entries as there are rows.
                        itemCheck.set(intPosition, "true");
                    } else {
                        itemCheck.set(intPosition, "false");
                    }

                    // strListaOpcionaisOpc is parsed as the number of entries to scan; non-numeric
                    // text, or a count larger than itemCheck's size, throws and lands in the catch
                    // below.
                    Integer linha = Integer.valueOf(modFuncoes.strListaOpcionaisOpc);
                    Boolean bolPassou = false;
                    Integer Count = 0;
                    // bolPassou separates the first marked row, which sets Count to 1, from later
                    // ones, which add one each. With rows marked true, false, true the loop ends
                    // with Count 2, and with none marked Count stays 0.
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
                    fgmOpcionais.MudarBotao(Count);
                } catch (Exception e) {
                    // Any failure in the recount is shown to the user as a toast with the
                    // exception text, so the click does not crash the screen.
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
