/*
 * Shows optional items with a name, a price and a quantity, plus buttons that raise or lower that
 * quantity in itemQtd. After every press it rebuilds a text summary of all items with a quantity
 * above zero, taken from the first modFuncoes.strListaOpcionais rows, along with their summed
 * value. It stores both results in modFuncoes.strOpcionais and modFuncoes.dblTotOpcionais, and
 * passes the total to fgmCboOpcionais.CalcularTotal. Index i of itemCodProd, itemProduto,
 * itemValor and itemQtd describes the same item, and the row count follows itemCodProd.
 */
package quavatro.nanocomanda.item;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import quavatro.nanocomanda.Funcoes;
import quavatro.nanocomanda.R;
import quavatro.nanocomanda.comandapdv.fgmCboOpcionais;
import quavatro.nanocomanda.modFuncoes;

import java.util.ArrayList;

public class itemOpcionais extends ArrayAdapter<String> {
    private final Activity context;
    private final ArrayList<String> itemProduto;
    private final ArrayList<Integer> itemQtd;
    private final ArrayList<String> itemValor;
    private final ArrayList<String> itemCodProd;
    /**
     * Scratch value shared by both buttons' listeners on every row; it only carries the new
     * quantity from the read to the write within one click.
     */
    Integer intQtd = 0;
    Integer intList = 0;

    public itemOpcionais(Activity context, ArrayList<String> itemCodProd, ArrayList<String> itemProduto, ArrayList<String> itemValor, ArrayList<Integer> itemQtd) {
        super(context, R.layout.item_opcionais2, itemCodProd);
        this.context = context;
        this.itemCodProd = itemCodProd;
        this.itemProduto = itemProduto;
        this.itemValor = itemValor;
        this.itemQtd = itemQtd;
    }

    public View getView(final int position, View view, ViewGroup parent) {
        LayoutInflater inflater = context.getLayoutInflater();
        View rowView = inflater.inflate(R.layout.item_opcionais2, null, true);

        final TextView lblProduto = (TextView) rowView.findViewById(R.id.itemOpcionais2_lblProduto);
        final TextView lblValor = (TextView) rowView.findViewById(R.id.itemOpcionais2_lblValor);
        final TextView lblQtd = (TextView) rowView.findViewById(R.id.itemOpcionais2_txtQtd);

        lblProduto.setText(itemProduto.get(position));
        lblValor.setText("Valor R$ " + Funcoes.FormatValor(String.valueOf(itemValor.get(position))));
        lblQtd.setText(String.valueOf(itemQtd.get(position)));

        // Final copy so that the listeners below keep the index of the row they belong to.
        final Integer intPosition = position;

        RelativeLayout btnMais = (RelativeLayout) rowView.findViewById(R.id.itemOpcionais2_btnMais);
        btnMais.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                try {
                    intQtd = Integer.valueOf(itemQtd.get(intPosition)) + 1;
                    itemQtd.set(intPosition, intQtd);
                    // Redraws all rows so the changed quantity appears, and the click then
                    // continues with the recalculation below.
                    notifyDataSetChanged();

                    // strListaOpcionais is parsed as the number of items to include; non-numeric
                    // text, or a number beyond the lists' length, throws into the catch and shows
                    // a toast.
                    Integer linha = Integer.valueOf(modFuncoes.strListaOpcionais);
                    String Produto;
                    Integer Quantidade;
                    String CodProd;
                    String ValorUni;
                    Boolean bolPassou = false;
                    String strLinha = null;
                    Double dblValor = 0.0;
                    for (int i = 0; i < linha; i++) {
                        Produto = String.valueOf(itemProduto.get(i));
                        Quantidade = itemQtd.get(i);
                        CodProd = String.valueOf(itemCodProd.get(i));
                        ValorUni = String.valueOf(itemValor.get(i));

                        // bolPassou records whether strLinha has started: the first item with a
                        // quantity above zero replaces the null start value, and later ones are
                        // appended after two newlines. With item A at qty 2 and price 3.5 and item
                        // C at qty 1 and price 10, strLinha becomes A£2£codeA£3.5¬, then a blank
                        // line, then C£1£codeC£10¬, and dblValor is 17.0. With no quantities above
                        // zero, strLinha stays null and dblValor stays 0.0.
                        if (!bolPassou) {
                            if (Quantidade > 0) {
                                strLinha = Produto + '£' + String.valueOf(Quantidade) + '£' + CodProd + '£' + ValorUni + '¬' ;
                                // Double.valueOf needs a dot decimal such as "3.5"; a comma value
                                // such as "3,5" throws NumberFormatException, and the click ends
                                // in the catch.
                                dblValor = Double.valueOf(ValorUni) * Integer.valueOf(Quantidade);
                                bolPassou = true;
                            }
                        } else {
                            if (Quantidade > 0) {
                                strLinha = strLinha + "\n" + '\n' + Produto + '£' + String.valueOf(Quantidade) + '£' + CodProd + '£' + ValorUni + '¬' ;
                                dblValor = dblValor + (Double.valueOf(ValorUni) * Integer.valueOf(Quantidade));
                            }
                        }
                    }
                    modFuncoes.dblTotOpcionais = dblValor;
                    modFuncoes.dblTotOpcionais = Double.valueOf(String.valueOf(modFuncoes.dblTotOpcionais).replace(",", ".").replace(".", "."));
                    // CalcularTotal runs before strOpcionais is assigned, so during that call
                    // strOpcionais still holds the summary from the previous click.
                    fgmCboOpcionais.CalcularTotal(modFuncoes.dblTotOpcionais);
                    modFuncoes.strOpcionais = strLinha;
                } catch (Exception e) {
                    Mensagem(context, e.toString());
                }
            }
        });

        RelativeLayout btnMenos = (RelativeLayout) rowView.findViewById(R.id.itemOpcionais2_btnMenos);
        btnMenos.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                try {
                    intQtd = Integer.valueOf(itemQtd.get(intPosition)) - 1;
                    // The quantity never goes below zero: 1 becomes 0, and 0 would become -1,
                    // which is stored as 0.
                    if (intQtd <= 0) {
                        itemQtd.set(intPosition, 0);
                    } else {
                        itemQtd.set(intPosition, intQtd);
                    }

                    notifyDataSetChanged();

                    // This is the same recalculation as the plus button, run over the quantities
                    // after the decrement, so both buttons leave the shared totals matching
                    // itemQtd.
                    Integer linha = Integer.valueOf(modFuncoes.strListaOpcionais);
                    String Produto;
                    Integer Quantidade;
                    String CodProd;
                    String ValorUni;
                    Boolean bolPassou = false;
                    String strLinha = null;
                    Double dblValor = 0.0;
                    for (int i = 0; i < linha; i++) {
                        Produto = String.valueOf(itemProduto.get(i));
                        Quantidade = itemQtd.get(i);
                        CodProd = String.valueOf(itemCodProd.get(i));
                        ValorUni = String.valueOf(itemValor.get(i));

                        if (!bolPassou) {
                            if (Quantidade > 0) {
                                strLinha = Produto + '£' + String.valueOf(Quantidade) + '£' + CodProd + '£' + ValorUni + '¬' ;
                                dblValor = Double.valueOf(ValorUni) * Integer.valueOf(Quantidade);
                                bolPassou = true;
                            }
                        } else {
                            if (Quantidade > 0) {
                                strLinha = strLinha + "\n" + '\n' + Produto + '£' + String.valueOf(Quantidade) + '£' + CodProd + '£' + ValorUni + '¬' ;
                                dblValor = dblValor + (Double.valueOf(ValorUni) * Integer.valueOf(Quantidade));
                            }
                        }
                    }

                    modFuncoes.dblTotOpcionais = dblValor;
                    modFuncoes.dblTotOpcionais = Double.valueOf(String.valueOf(modFuncoes.dblTotOpcionais).replace(",", ".").replace(".", "."));
                    fgmCboOpcionais.CalcularTotal(modFuncoes.dblTotOpcionais);
                    modFuncoes.strOpcionais = strLinha;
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
